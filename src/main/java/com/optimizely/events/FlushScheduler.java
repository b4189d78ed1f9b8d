package com.optimizely.events;

import com.optimizely.Optimizely;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ExecutorService;

/** Keeps the errors to report and sends them in batches on each flush. */
public final class FlushScheduler {
    static final String TABLE = "optimizely_errors";

    final Optimizely optimizely;
    final DataStore store;
    final ExecutorService executor;
    FlushTask flushTask;

    public FlushScheduler(Optimizely optimizely, DataStore store, ExecutorService executor) {
        this.optimizely = optimizely;
        this.store = store;
        this.executor = executor;
    }

    /** Stores the error when it is to be reported. */
    public void record(String tag, String message, boolean reported) {
        if (!reported) {
            return;
        }
        try {
            JSONObject row = new JSONObject();
            row.put("tag", tag);
            row.put("message", message);
            row.put("time", System.currentTimeMillis());
            store.insert(row.toString(), TABLE);
        } catch (JSONException e) {
            // nothing to store
        }
    }

    public void flush() {
        store.readTable(TABLE).addHandler(new DispatchEventsCallback(this, new PendingResult()));
    }
}
