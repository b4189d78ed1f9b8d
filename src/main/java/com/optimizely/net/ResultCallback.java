/*
 * Receives either a successful result or an integer error code.
 */
package com.optimizely.net;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onError(int errorCode);
}
