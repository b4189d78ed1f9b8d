package com.optimizely.util;

import com.optimizely.Optimizely;
import com.optimizely.events.PendingResult;

/** Where the config fetched at start is kept, and the result of that fetch. */
public final class ConfigCache {
    public static PendingResult<Boolean> result;
    public static Optimizely optimizely;

    public static String cacheKey(String projectId, String version) {
        return String.format("OptimizelyConfig_%s_%s", projectId, version);
    }
}
