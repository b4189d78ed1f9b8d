/*
 * Intercepts each OkHttp request, reads any request body into a separate buffer, then passes the
 * request down the chain and returns whatever response comes back.
 */
package com.optimizely.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.nio.charset.Charset;

public final class RequestLoggingInterceptor implements Interceptor {

    @Override
    public final Response intercept(Interceptor.Chain chain) {
        // The request body is read into a buffer but not logged.
        Request request = chain.request();
        if (request != null) {
            RequestBody body = request.body();
            if (body != null) {
                okio.Buffer buffer = new okio.Buffer();
                try {
                    body.writeTo(buffer);
                    // The decoded text is discarded, and a failure while writing the body is
                    // ignored.
                    buffer.readString(Charset.defaultCharset());
                } catch (IOException e) {
                    // discard
                }
            }
        }
        Response response = null;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // discard
        }
        // Null when proceeding threw an IOException, so callers must handle a missing response.
        return response;
    }
}
