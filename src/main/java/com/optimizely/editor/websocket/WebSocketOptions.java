package com.optimizely.editor.websocket;

/** Options of a WebSocket connection. */
public final class WebSocketOptions {
    /** The connect timeout in milliseconds. */
    public int connectTimeoutMs;
}
