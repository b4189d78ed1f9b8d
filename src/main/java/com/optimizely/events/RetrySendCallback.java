package com.optimizely.events;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Pair;

import com.optimizely.ThreadPools;

import java.util.ArrayList;

/**
 * The @RetrySendCallback@ class can be used to resend events after network
 * failures, while applying an exponential backoff.
 *
 * <p>
 * Events are only resent when the manager's backoff count is a power of two
 * other than 1; the count grows with each attempt, up to 64.
 * </p>
 */
public final class RetrySendCallback extends ResultHandler {
    final EventsManager manager;

    /**
     * Construct a send retry callback.
     */
    public RetrySendCallback(EventsManager manager) {
        this.manager = manager;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("unchecked")
    @Override
    public final void onResult(boolean success, Object result) {
        ArrayList<Pair<Long, String>> data = (ArrayList<Pair<Long, String>>) result;

        // With nothing stored there is no resend, and the backoff count does not advance.
        if (!success || data == null || data.size() == 0) {
            return;
        }

        final int maxBackoff = 64;
        // Resends only when the count is 0, 2, 4, 8, 16, 32 or 64. A count of 0 passes because 0 &
        // -1 is 0.
        boolean isPowerOfTwo = this.manager.backoffCount != 1 &&
            (this.manager.backoffCount & (this.manager.backoffCount - 1)) == 0;

        if (isPowerOfTwo) {
            this.manager.sendTask = new SendEventsTask(this.manager);
            this.manager.sendTask.executeOnExecutor(
                ThreadPools.executor(),
                (Pair<Long, String>[])data.toArray(new Pair[data.size()])
            );
        }

        // The count is capped at 64, a power of two, so once it is reached every later result
        // resends. For example, 63 becomes 64.
        this.manager.backoffCount = Math.min(this.manager.backoffCount + 1, maxBackoff);
    }
}
