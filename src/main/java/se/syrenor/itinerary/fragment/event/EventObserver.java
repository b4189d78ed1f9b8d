/*
 * Reloads events when stored data changes: onChange restarts loader 1001 on the fragment, which
 * queries again and delivers a fresh cursor to onLoadFinished.
 */
package se.syrenor.itinerary.fragment.event;

import android.database.ContentObserver;
import android.os.Handler;

final class EventObserver extends ContentObserver {
	final EventFragment fragment;

	public EventObserver(EventFragment fragment, Handler handler) {
		super(handler);
		this.fragment = fragment;
	}

	@Override
	public boolean deliverSelfNotifications() {
		// Changes reported as self changes also trigger a reload.
		return true;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		fragment.getLoaderManager().restartLoader(1001, null, fragment);
	}
}
