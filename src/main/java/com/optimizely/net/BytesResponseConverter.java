package com.optimizely.net;

import b.as;

import java.io.IOException;

/**
 * Reads the entire response body into a byte array. It is used as Downloader.bytesConverter.
 */
final class BytesResponseConverter implements ResponseConverter<byte[]> {

    @Override
    public byte[] convert(as body) throws IOException {

        return body.d();
    }

}
