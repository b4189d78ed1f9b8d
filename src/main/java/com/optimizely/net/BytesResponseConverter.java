/*
 * Converts an OkHttp response body into a byte array holding the whole body.
 */
package com.optimizely.net;

import okhttp3.ResponseBody;

import java.io.IOException;

final class BytesResponseConverter implements ResponseConverter<byte[]> {

    @Override
    public byte[] convert(ResponseBody body) throws IOException {

        return body.bytes();
    }

}
