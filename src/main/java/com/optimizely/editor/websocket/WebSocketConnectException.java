package com.optimizely.editor.websocket;

/** A WebSocket connection that could not be started. */
public final class WebSocketConnectException extends Exception {
    public WebSocketConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
