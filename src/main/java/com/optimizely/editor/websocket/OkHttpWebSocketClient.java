/*
 * Connects the editor's WebSocket using a client derived from the SDK's shared OkHttp client, and
 * passes text frames and the close on to it. connect must run before send or close, because both
 * use the socket it stores.
 */
package com.optimizely.editor.websocket;

import com.optimizely.Optimizely;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The WebSocket client over the SDK's HTTP client (okhttp3). */
public final class OkHttpWebSocketClient extends WebSocketClient {
    final Optimizely optimizely;
    WebSocket socket;

    public OkHttpWebSocketClient(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    @Override
    public void connect(URI uri, WebSocketListener listener, WebSocketOptions options) throws WebSocketConnectException {
        try {
            Request request = new Request.Builder().url(uri.toString()).build();
            // newBuilder keeps the shared client's pool and settings, and a read timeout of 0
            // means none, so a quiet editor connection is not dropped while it waits. newWebSocket
            // returns at once and reports the opening or a failure to the listener.
            socket = optimizely.httpClient.newBuilder()
                    .connectTimeout(options.connectTimeoutMs, TimeUnit.MILLISECONDS)
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .build()
                    .newWebSocket(request, listener);
        } catch (IllegalArgumentException e) {
            // Request.Builder.url rejects a URI it cannot parse as an http, https, ws or wss URL,
            // and that error becomes the checked connect exception.
            throw new WebSocketConnectException(e.getMessage(), e);
        }
    }

    @Override
    public boolean send(String text) {
        // Returns false once the socket is closing or closed, which EditorSocket turns into an
        // exception.
        return socket.send(text);
    }

    @Override
    public void close() {
        // Status 1000 asks for a normal close, with no reason text.
        socket.close(1000, null);
    }
}
