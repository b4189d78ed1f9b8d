/* Stand-in for Google Analytics v3 for Android (not on Maven Central): keeps the hits in memory, sends nothing. */
package com.google.a.a.a;

import java.util.HashMap;
import java.util.Map;

/** MapBuilder: the parameters of one hit. */
public final class ap {
    private final Map<String, String> map = new HashMap<>();

    /** set; null values are kept. */
    public ap a(String key, String value) {
        map.put(key, value);
        return this;
    }

    /** build: a copy of the parameters. */
    public Map<String, String> a() {
        return new HashMap<>(map);
    }
}
