/*
 * Starts a flush task on the scheduler's executor when a query returns stored events, passing them
 * on as an array of id and JSON pairs. The scheduler's flushTask field acts as a guard: while it
 * is non-null, no second task starts.
 */
package com.optimizely.events;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Pair;

import java.util.ArrayList;

/**
 * The @DispatchEventsCallback@ class extends the @ResultHandler@ class
 * and handles callback responsibilities.
 */
final class DispatchEventsCallback extends ResultHandler {

    final PendingResult callback;
    final FlushScheduler manager;

    /**
     * Construct the events callback.
     */
    DispatchEventsCallback(final FlushScheduler manager, final PendingResult callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("unchecked")
    public final void onResult(final boolean success, final Object result) {
        final ArrayList<Pair<Long, String>> data =
            (ArrayList<Pair<Long, String>>) result;
        final boolean submitJob =
            this.manager.flushTask == null && success && data != null && !data.isEmpty();
        if (submitJob) {
            // Start a flush task for the stored events.
            this.manager.flushTask = new FlushTask(this.manager);
            this.manager.flushTask.executeOnExecutor(this.manager.executor, data.toArray(new Pair[data.size()]));
            // The pending result always completes as successful. Its value is the started task, or
            // null when nothing started because a task was running, the query failed or no rows
            // came back.
            this.callback.complete(true, this.manager.flushTask);
        } else {
            this.callback.complete(true, null);
        }
    }

}
