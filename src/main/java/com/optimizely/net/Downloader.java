package com.optimizely.net;

import android.util.Pair;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.optimizely.Optimizely;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Worker to do the actual downloading and return an error code.
 * @param <T> The type to be returned: a String (see stringConverter)
 *           or a byte array (see bytesConverter).
 */
public final class Downloader<T> {

    private final Optimizely optimizely;

    public final int timeout;

    private final ResponseConverter<T> converter;

    /**
     * These converters hold no fields, so one shared instance serves every downloader.
     */
    public static final ResponseConverter<String> stringConverter = new StringResponseConverter();
    public static final ResponseConverter<byte[]> bytesConverter = new BytesResponseConverter();

    public Downloader(Optimizely optimizely, int timeout, ResponseConverter<T> converter) {
        this.optimizely = optimizely;
        this.timeout = timeout;
        this.converter = converter;
    }

    /**
     * Executes the HTTP GET for the given URL.
     *
     * @return {@link android.util.Pair} with the result and the error code.
     */
    public final Pair<T, Integer> download(OkHttpClient client, String url) {

        ResponseBody responseEntity = null;

        // Network failures and a missing permission are turned into error codes, never thrown to
        // the caller.
        try {

            Request get = new Request.Builder()
                    .url(url)
                    .build();

            optimizely.logMessage("OptimizelyNetworkUtil", "Executing request %s",
                    get.url().toString());

            // The client is copied with this downloader's timeout for connecting and reading.
            Response response = client.newBuilder().connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS).build().newCall(get).execute();
            responseEntity = response.body();

            // Only 2xx status codes count as success. Any other status returns an error without
            // reading the body.
            final boolean success = response.code() >= 200 && response.code() < 300;

            // The second element is -1 only on success. Each failure returns a null result with
            // its own code. A conversion failure is an IOException and is reported like a network
            // error.
            return success
                    ? responseEntity != null
                    ? new Pair<T, Integer>(converter.convert(responseEntity), -1)
                    : new Pair<T, Integer>(null, 3737)
                    : new Pair<T, Integer>(null, 3587);

        } catch (IOException e) {
            optimizely.logAt(true, "OptimizelyNetworkUtil", "Unable to download file : %1$s",
                    e.getMessage());
            return new Pair<T, Integer>(null, 3586);
        } catch (SecurityException e) {
            optimizely.logAt(true, "OptimizelyNetworkUtil",
                    "Cannot download file, possibly INTERNET permission not available. Got exception: %1$s",
                    e.getLocalizedMessage());
            return new Pair<T, Integer>(null, 3585);
        } finally {
            // Closes the body on every path, including after conversion. It stays null if the call
            // throws before a response exists.
            if (responseEntity != null) {
                responseEntity.close();
            }
        }
    }
}
