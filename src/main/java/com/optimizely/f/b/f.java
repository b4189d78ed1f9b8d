package com.optimizely.f.b;

import com.optimizely.Optimizely;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The WebSocket client over the SDK's HTTP client (okhttp3). */
public final class f extends c_2 {
    final Optimizely optimizely;
    WebSocket socket;

    public f(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    @Override
    public void a(URI uri, WebSocketListener listener, ae options) throws m {
        try {
            Request request = new Request.Builder().url(uri.toString()).build();
            socket = optimizely.httpClient.newBuilder()
                    .connectTimeout(options.f, TimeUnit.MILLISECONDS)
                    .readTimeout(0, TimeUnit.MILLISECONDS)
                    .build()
                    .newWebSocket(request, listener);
        } catch (IllegalArgumentException e) {
            throw new m(e.getMessage(), e);
        }
    }

    @Override
    public boolean a(String text) {
        return socket.send(text);
    }

    @Override
    public void a() {
        socket.close(1000, null);
    }
}
