/*
 * Reports the result of a data file download back to Optimizely. On success it first stores a
 * wait-for-data-file timing row, in normal mode only, and then signals a successful load. On error
 * it signals success only if the pending result had already succeeded and the error code is not
 * 3585.
 */
package com.optimizely;

import com.optimizely.events.EventMetric;
import com.optimizely.events.PendingResult;
import com.optimizely.events.TimeSeriesManager;
import com.optimizely.net.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class DataFileCallback implements ResultCallback {
    final Optimizely optimizely;
    final Long startTime;
    final PendingResult callback;

    DataFileCallback(Optimizely optimizely, Long startTime, PendingResult callback) {
        this.optimizely = optimizely;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object result) {
        if (optimizely.mode == RunMode.NORMAL) {
            TimeSeriesManager metrics = optimizely.metrics;
            EventMetric metric = EventMetric.WAIT_FOR_DATA_FILE;
            // The time is in milliseconds, e.g. a start of 1000 and a current time of 1450 store a
            // timer of 450.
            long elapsed = System.currentTimeMillis() - this.startTime;
            JSONObject object = new JSONObject();
            try {
                object.put("metric", metric.toString());
                object.put("timer", elapsed);
                metrics.store.insert(object.toString(), "optimizely_time_series_events");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        optimizely.onDataFileLoaded(true);
    }

    @Override
    public final void onError(int err) {
        optimizely.onDataFileLoaded(this.callback.isSuccess() && err != 3585);
    }


}
