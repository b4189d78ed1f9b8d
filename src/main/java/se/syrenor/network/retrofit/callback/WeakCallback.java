/*
 * Forwards Retrofit results to a weakly held callback, so a pending request does not keep that
 * callback alive; once it is collected, success and failure are dropped silently.
 */
package se.syrenor.network.retrofit.callback;

import java.lang.ref.WeakReference;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public final class WeakCallback<T> implements Callback<T> {

  private final WeakReference<Callback<T>> callbackRef;

  /**
   * Callers must keep their own strong reference to callback, or it may be collected before any
   * response arrives.
   */
  public WeakCallback(Callback<T> callback) {
    callbackRef = new WeakReference<Callback<T>>(callback);
  }

  @Override
  public void success(T data, Response response) {
    Callback<T> callback = callbackRef.get();
    if (null != callback) {
      callback.success(data, response);
    }
  }

  @Override
  public void failure(RetrofitError retrofitError) {
    Callback<T> callback = callbackRef.get();
    if (null != callback) {
      callback.failure(retrofitError);
    }
  }
}
