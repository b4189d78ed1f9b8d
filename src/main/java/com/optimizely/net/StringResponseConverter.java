/*
 * Converts an OkHttp response body into a String by reading the whole body.
 */
package com.optimizely.net;

import okhttp3.ResponseBody;

import java.io.IOException;

final class StringResponseConverter implements ResponseConverter {

    @Override
    public String convert(ResponseBody body) throws IOException {

        return body.string();
    }
}
