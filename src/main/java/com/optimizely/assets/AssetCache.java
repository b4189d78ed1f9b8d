package com.optimizely.assets;

import android.content.res.AssetManager;

import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.ThreadPools;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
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
    /** Assets asked for before the cache directory was scanned; loaded after the scan. */
    List<Map> pendingAssets;
    /** What was last listed to the editor: the app's assets, then the cached ones. */
    List<String> assetNames = new ArrayList<>();

    public AssetCache(Optimizely optimizely, OptimizelyViewModule viewModule, EditorBridge editor, OkHttpClient client) {
        this.optimizely = optimizely;
        this.viewModule = viewModule;
        this.editor = editor;
        this.client = client;
        new AssetCacheScanTask(this).executeOnExecutor(ThreadPools.executor());
    }

    void loadAssets(List<Map> assets) {
        pendingAssets = null;
        for (Map asset : assets) {
            viewModule.prepareAssets(asset);
        }
    }

    /** The files under dir of the app's assets, as paths from the assets' root. */
    List<String> listAssets(AssetManager assets, String dir) throws IOException {
        List<String> names = new ArrayList<>();
        for (String entry : assets.list(dir)) {
            String path = dir.isEmpty() ? entry : dir + "/" + entry;
            String[] children = assets.list(path);
            if (children != null && children.length > 0) {
                names.addAll(listAssets(assets, path));
            } else {
                names.add(path);
            }
        }
        return names;
    }

    Collection<String> listCachedAssets() {
        synchronized (cachedFileNames) {
            return new ArrayList<>(cachedFileNames);
        }
    }

    Map<String, Object> buildAssetMap() {
        Map<String, Object> message = new HashMap<>();
        message.put("action", "assets");
        message.put("assets", new ArrayList<>(assetNames));
        return message;
    }

    /** Lists the app's and the cached assets to the editor. */
    public void sendAssets(EditorBridge editor) {
        new AssetSendTask(this, editor).executeOnExecutor(ThreadPools.executor());
    }

    /** The cached file of that name; "" gives the cache directory. */
    File getCacheFile(String name) {
        return new File(new File(optimizely.context.getCacheDir(), "optimizely_assets"), name);
    }
}
