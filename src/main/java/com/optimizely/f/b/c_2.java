package com.optimizely.f.b;

import java.net.URI;

import okhttp3.WebSocketListener;

/**
 * The WebSocket client the editor socket was built on, handed on to okhttp3's WebSocket: connect
 * to a URI with a listener, send text, close.
 */
public abstract class c_2 {
    /** Starts the connection; the listener hears of the opening, the messages and the end. */
    public abstract void a(URI uri, WebSocketListener listener, ae options) throws m;

    /** Sends one text message; false once the connection is closed or closing. */
    public abstract boolean a(String text);

    /** Closes the connection. */
    public abstract void a();
}
