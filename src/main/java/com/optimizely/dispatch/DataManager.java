package com.optimizely.dispatch;

import com.optimizely.Optimizely;

/** Joins the SDK to the dispatcher of its event data. */
public final class DataManager {
    public final Optimizely optimizely;
    public final EventDispatcher dispatcher;

    public DataManager(Optimizely optimizely, EventDispatcher dispatcher) {
        this.optimizely = optimizely;
        this.dispatcher = dispatcher;
    }
}
