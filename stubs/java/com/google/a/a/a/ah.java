/* Stand-in for Google Analytics v3 for Android (not on Maven Central): keeps the hits in memory, sends nothing. */
package com.google.a.a.a;

import java.util.EnumMap;
import java.util.Map;

/** GAUsage: counts the API calls made. */
public final class ah {
    private static final ah INSTANCE = new ah();
    private final Map<ai, Integer> counts = new EnumMap<>(ai.class);

    public static ah a() {
        return INSTANCE;
    }

    public synchronized void a(ai field) {
        Integer n = counts.get(field);
        counts.put(field, n == null ? 1 : n + 1);
    }
}
