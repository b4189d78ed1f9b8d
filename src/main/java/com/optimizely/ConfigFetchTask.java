package com.optimizely;

import android.os.AsyncTask;
import android.util.Pair;

import com.optimizely.data.PreferencesProvider;
import com.optimizely.net.Downloader;
import com.optimizely.net.NetworkManager;
import com.optimizely.util.ConfigCache;

/**
 * Fetches the config of this project and SDK version, run with (projectId, version). The body is
 * stored under ConfigCache.cacheKey, so later starts skip the fetch, and ConfigCache.result tells
 * whether a new config arrived.
 */
final class ConfigFetchTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        Optimizely optimizely = ConfigCache.optimizely;
        String url = String.format("%s/json/android/config/%s/%s.json",
                NetworkManager.host("https://cdn.example"), params[0], params[1]);
        Pair<String, Integer> result = new Downloader<String>(optimizely, optimizely.timeoutMs, Downloader.stringConverter)
                .download(optimizely.httpClient, url);
        if (result.first != null) {
            PreferencesProvider.getPreferences(optimizely.context).putString(ConfigCache.cacheKey(params[0], params[1]), result.first);
            ConfigCache.result.complete(true, true);
        } else {
            optimizely.logMessage("OptimizelyConfig", "Unable to fetch the config, error %1$d", result.second);
            ConfigCache.result.complete(false, false);
        }
        return null;
    }
}
