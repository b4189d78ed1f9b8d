/* Stand-in for Google Analytics v3 for Android (not on Maven Central): keeps the hits in memory, sends nothing. */
package com.google.a.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** GoogleAnalytics: one per application; keeps its trackers and the hits they were sent. */
public final class aj {
    private static aj instance;
    private static Context context;

    /** dryRun */
    public boolean a;
    /** the logger */
    public final Logger c = new Logger();

    private final Map<String, ax> trackers = new HashMap<>();
    private final List<Map<String, String>> hits = new ArrayList<>();

    /** getInstance */
    public static synchronized aj a(Context ctx) {
        Context app = ctx.getApplicationContext();
        if (instance == null || context != app) {
            instance = new aj();
            context = app;
        }
        return instance;
    }

    /** getTracker(name, trackingId) */
    public synchronized ax a(String name, String trackingId) {
        ax tracker = trackers.get(name);
        if (tracker == null) {
            tracker = new ax(this, trackingId);
            trackers.put(name, tracker);
        }
        return tracker;
    }

    synchronized void add(Map<String, String> hit) {
        hits.add(hit);
    }

    public synchronized List<Map<String, String>> getHits() {
        return new ArrayList<>(hits);
    }

    public synchronized void clearHits() {
        hits.clear();
    }
}
