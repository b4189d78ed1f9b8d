package com.optimizely.f.b;

/** A WebSocket connection that could not be started. */
public final class m extends Exception {
    public m(String message, Throwable cause) {
        super(message, cause);
    }
}
