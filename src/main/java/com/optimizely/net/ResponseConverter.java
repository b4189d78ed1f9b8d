/*
 * Turns an OkHttp response body into a value of type T.
 */
package com.optimizely.net;

import okhttp3.ResponseBody;

import java.io.IOException;

public interface ResponseConverter<T> {

    T convert(ResponseBody body) throws IOException;

}
