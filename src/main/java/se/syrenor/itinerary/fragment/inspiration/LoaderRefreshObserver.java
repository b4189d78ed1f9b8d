package se.syrenor.itinerary.fragment.inspiration;

import android.database.ContentObserver;
import android.os.Handler;
import android.support.v4.app.LoaderManager;

import se.syrenor.itinerary.utils.HotelUtils;

/**
 * On any content change, it calls onContentChanged() on each existing loader among ids 1001, 1002, 1003, 1007 and
 * 1008, then restarts the ids with the host as callbacks.
 */
final class LoaderRefreshObserver extends ContentObserver {

    final InspirationOverviewFragment host;

    public LoaderRefreshObserver(InspirationOverviewFragment fragment, Handler handler) {
        super(handler);
        host = fragment;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        // Nothing is reloaded while the host is not added.
        if (host.isAdded()) {
            LoaderManager loaderManager = host.getLoaderManager();

            if (loaderManager.getLoader(1007) != null)
                loaderManager.getLoader(1007).onContentChanged();
            if (loaderManager.getLoader(1001) != null)
                loaderManager.getLoader(1001).onContentChanged();
            if (loaderManager.getLoader(1002) != null)
                loaderManager.getLoader(1002).onContentChanged();
            if (loaderManager.getLoader(1003) != null)
                loaderManager.getLoader(1003).onContentChanged();
            if (loaderManager.getLoader(1008) != null)
                loaderManager.getLoader(1008).onContentChanged();

            loaderManager.restartLoader(1001, null, host);
            loaderManager.restartLoader(1002, null, host);
            loaderManager.restartLoader(1003, null, host);
            loaderManager.restartLoader(1007, null, host);
            // Id 1008 gets onContentChanged() whenever it exists, but is only restarted for trips
            // HotelUtils.isSpecialHotel accepts.
            if (HotelUtils.isSpecialHotel(host.getTrip())) {
                loaderManager.restartLoader(1008, null, host);
            }
        }
    }

}
