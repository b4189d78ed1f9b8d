/*
 * Holds shared state for view events: the counter that TimedEvent ids are drawn from, a two-level
 * string-keyed map of ChannelQueue, fixed values 2 and 200, and the view module it was built with.
 */
package com.optimizely.listeners;

import com.optimizely.OptimizelyViewModule;

import java.util.HashMap;
import java.util.Map;

public class ViewEventRegistry {

    static int nextId = 0;

    final int limit = 2;
    final long timeoutMillis = 200l;
    final Map<String, Map<String, ChannelQueue>> channels = new HashMap<String, Map<String, ChannelQueue>>();

    final OptimizelyViewModule viewModule;

    public ViewEventRegistry(OptimizelyViewModule module) {
        this.viewModule = module;
    }
}
