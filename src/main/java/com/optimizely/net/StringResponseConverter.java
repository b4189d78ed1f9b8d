package com.optimizely.net;

import b.as;

import java.io.IOException;

/**
 * Reads the entire response body as text. It is used as Downloader.stringConverter.
 */
final class StringResponseConverter implements ResponseConverter {

    @Override
    public String convert(as body) throws IOException {

        return body.e();
    }
}
