/*
 * Callback base with no-op defaults; subclasses override only the outcomes they need.
 */
package com.optimizely.events;

public abstract class ResultHandler<T> {

    public void onCancelled() {

    }

    public void onResult(boolean status, T obj) {

    }
}
