package com.optimizely.a;

import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

/**
 * The data file's assets (images, fonts) kept in the app's cache directory, fetched with the
 * SDK's HTTP client.
 */
public final class AssetCache {
    public final Optimizely optimizely;
    final OptimizelyViewModule viewModule;
    final EditorBridge editor;
    final OkHttpClient client;
    /** Names of the files already in the cache directory. */
    public final Set<String> cachedFileNames = Collections.synchronizedSet(new HashSet<String>());

    public AssetCache(Optimizely optimizely, OptimizelyViewModule viewModule, EditorBridge editor, OkHttpClient client) {
        this.optimizely = optimizely;
        this.viewModule = viewModule;
        this.editor = editor;
        this.client = client;
    }

    /** The cached file of that name; "" gives the cache directory. */
    File getCacheFile(String name) {
        return new File(new File(optimizely.context.getCacheDir(), "optimizely_assets"), name);
    }
}
