/*
 * Runs as a background task holding an AssetCache. It takes the cache directory from getCacheFile
 * with an empty name, and it updates the cache's name set and pending assets.
 */
package com.optimizely.assets;

import android.os.AsyncTask;

import java.io.File;

final class AssetCacheScanTask extends AsyncTask
{
    final AssetCache cache;

    AssetCacheScanTask(AssetCache cache)
    {
        this.cache = cache;
    }

    // Records the names of already cached files, then handles any pending assets
    protected final Object doInBackground(Object[] params)
    {
        File cacheDir = this.cache.getCacheFile("");
        if (!cacheDir.exists())
            cacheDir.mkdir();
        // listFiles returns null when the path is not a readable directory, so in that case no
        // names are recorded.
        File[] files = cacheDir.listFiles();
        if (files != null)
        {
            for (File file : files)
                this.cache.cachedFileNames.add(file.getName());
        }
        if (this.cache.pendingAssets != null)
            this.cache.loadAssets(this.cache.pendingAssets);
        return null;
    }
}
