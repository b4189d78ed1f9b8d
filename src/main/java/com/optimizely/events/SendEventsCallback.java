/*
 * Hands a batch of stored events to a new SendEventsTask on the manager's executor when none is
 * running, and reports either the started task or null through the pending result. The manager's
 * sendTask field acts as the single-task guard; SendEventsTask clears it once it finishes, so the
 * next batch can start.
 */
package com.optimizely.events;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Pair;

import java.util.ArrayList;

/**
 * The @SendEventsCallback@ class extends the @ResultHandler@ class
 * and handles callback responsibilities.
 *
 */
public final class SendEventsCallback extends ResultHandler {
    final PendingResult callback;
    final EventsManager manager;

    /**
     * Construct the events callback.
     */
    public SendEventsCallback(EventsManager manager, PendingResult callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("unchecked")
    @Override
    public final void onResult(boolean success, Object result) {
        ArrayList<Pair<Long, String>> data = (ArrayList<Pair<Long, String>>) result;

        if (this.manager.sendTask == null && success && data != null && !data.isEmpty()) {
            this.manager.sendTask = new SendEventsTask(this.manager);

            this.manager.sendTask.executeOnExecutor(
                this.manager.executor,
                (Pair<Long, String>[])data.toArray(new Pair[data.size()])
            );

            this.callback.complete(true, this.manager.sendTask);
        } else {
            this.callback.complete(true, null);
        }
    }

    @Override
    public final void onCancelled() {
        // A cancelled query cancels the pending result rather than completing it with null.
        this.callback.cancel(true);
    }
}
