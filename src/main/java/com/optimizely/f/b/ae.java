package com.optimizely.f.b;

/** Options of a WebSocket connection: f is the connect timeout in milliseconds. */
public final class ae {
    public int f;
}
