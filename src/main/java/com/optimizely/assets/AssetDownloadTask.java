/*
 * Fetches an asset with the cache's OkHttp client, writes the whole body to getCacheFile(filename)
 * and adds the name to cachedFileNames, where later cache checks find it.
 */
package com.optimizely.assets;

import android.os.AsyncTask;

import com.optimizely.net.ResultCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one asset, run with (url, filename), into the cache and records its name. The
 * callback, when given, hears the filename or the error code (3586 I/O failure, 3587 non-2xx).
 */
public final class AssetDownloadTask extends AsyncTask<String, Void, Void> {
    final AssetCache cache;
    private final ResultCallback<String> callback;

    public AssetDownloadTask(AssetCache cache, ResultCallback<String> callback) {
        this.cache = cache;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(String... params) {
        String url = params[0];
        String filename = params[1];
        // A response that is not successful or has no body leaves this code in place, and the
        // callback then hears it.
        int error = 3587;
        // Try-with-resources closes the response on every path, including when the write throws.
        try (Response response = cache.client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.isSuccessful() && response.body() != null) {
                File file = cache.getCacheFile(filename);
                // Creates the optimizely_assets directory on first use, because FileOutputStream
                // cannot open a file in a missing directory.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(response.body().bytes());
                }
                // Reached only after the file has closed without error, so a failed write never
                // lists the name.
                cache.cachedFileNames.add(filename);
                error = -1;
            }
        } catch (IOException | IllegalArgumentException e) {
            // A malformed URL makes Request.Builder throw IllegalArgumentException, which ends up
            // here like an I/O failure.
            cache.optimizely.logAt(true, "OptimizelyAssets", "Failed to download asset %1$s: %2$s", url, e.getLocalizedMessage());
            error = 3586;
        }
        if (callback != null) {
            if (error == -1) {
                callback.onSuccess(filename);
            } else {
                callback.onError(error);
            }
        }
        return null;
    }
}
