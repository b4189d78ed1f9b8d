package com.optimizely.net;

import b.as;

import java.io.IOException;

public interface ResponseConverter<T> {

    /**
     * Turns a body into T. Downloader reports a thrown IOException as a download error.
     */
    T convert(as body) throws IOException;

}
