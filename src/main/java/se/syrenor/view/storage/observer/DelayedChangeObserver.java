/*
 * Debounces content changes: every notification, including self-caused ones, cancels the pending
 * callback and reposts it 300 ms later on the handler, so a burst of changes runs it once.
 */
package se.syrenor.view.storage.observer;

import android.database.ContentObserver;
import android.os.Handler;

public final class DelayedChangeObserver extends ContentObserver {

  private final Runnable callback;
  private final Handler handler;

  public DelayedChangeObserver(final Handler handler, final Runnable callback) {
    super(handler);
    this.callback = callback;
    this.handler = handler;
  }

  @Override
  public boolean deliverSelfNotifications() {
    return true;
  }

  @Override
  public void onChange(boolean selfChange) {
    super.onChange(selfChange);

    handler.removeCallbacks(callback);
    handler.postDelayed(callback, 300);
  }
}
