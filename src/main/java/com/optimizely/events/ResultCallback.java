/*
 * Turns a store read of metric rows into a send: a successful read with a list completes the
 * wrapped PendingResult with the task from sendBatch, which can be null; otherwise it completes
 * with false.
 */
package com.optimizely.events;

import android.util.Pair;

import java.util.ArrayList;

public final class ResultCallback extends ResultHandler<ArrayList<Pair<Long, String>>> {
    final PendingResult future;
    final TimeSeriesManager manager;

    public ResultCallback(TimeSeriesManager manager, PendingResult future) {
        this.manager = manager;
        this.future = future;
    }

    @Override
    public final void onResult(boolean status, ArrayList<Pair<Long, String>> monitoringEvents) {
        if (status && monitoringEvents != null) {
            future.complete(true, manager.sendBatch(monitoringEvents));
        } else {
            future.complete(false, null);
        }
    }

}
