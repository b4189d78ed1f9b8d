package com.optimizely.dispatch;

import com.optimizely.Optimizely;

/** The dispatcher of the SDK's event data. */
public final class EventDispatcher {
    public final Optimizely optimizely;

    public EventDispatcher(Optimizely optimizely) {
        this.optimizely = optimizely;
    }
}
