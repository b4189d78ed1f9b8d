package com.optimizely.net;

import b.ad;
import b.ae;
import b.am;
import b.ao;
import b.aq;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Calls through to the chain. An IOException from the chain is dropped, and null is then returned
 * instead of a response.
 */
public final class RequestLoggingInterceptor implements ad {

    @Override
    public final aq a(ae chain) {
        // The request body is read into a buffer but not logged.
        am request = chain.a();
        if (request != null) {
            request.toString();
            ao body = request.d;
            if (body != null) {
                c.f buffer = new c.f();
                try {
                    body.a(buffer);
                    // The body is decoded with the platform default charset. A write failure is
                    // ignored and the request still goes ahead.
                    buffer.a(Charset.defaultCharset());
                } catch (IOException e) {
                    // discard
                }
            }
        }
        aq response = null;
        try {
            response = chain.a(request);
        } catch (IOException e) {
            // discard
        }
        return response;
    }
}
