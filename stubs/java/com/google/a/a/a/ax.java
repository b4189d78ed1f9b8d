/* Stand-in for Google Analytics v3 for Android (not on Maven Central): keeps the hits in memory, sends nothing. */
package com.google.a.a.a;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Tracker: sends hits under one tracking id. */
public final class ax {
    private final aj analytics;
    private final String trackingId;

    ax(aj analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    /** send */
    public void a(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", trackingId);
        if (analytics.a) {
            analytics.c.log(ao.INFO, "Dry run, not sent: " + hit);
            return;
        }
        analytics.c.log(ao.VERBOSE, "Hit: " + hit);
        analytics.add(Collections.unmodifiableMap(hit));
    }
}
