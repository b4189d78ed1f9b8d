package com.optimizely.editor.websocket;

import java.net.URI;

import okhttp3.WebSocketListener;

/**
 * The WebSocket client the editor socket runs on: connect to a URI with a listener, send text,
 * close.
 */
public abstract class WebSocketClient {
    /** Starts the connection; the listener hears of the opening, the messages and the end. */
    public abstract void connect(URI uri, WebSocketListener listener, WebSocketOptions options) throws WebSocketConnectException;

    /** Sends one text message; false once the connection is closed or closing. */
    public abstract boolean send(String text);

    /** Closes the connection. */
    public abstract void close();
}
