/*
 * Sends the editor a map of the app's bundled and cached assets in the background, but only while
 * the editor is connected. Bundled and cached asset names are merged into the cache's assetNames
 * before buildAssetMap runs, so the map covers both.
 */
package com.optimizely.assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;

import com.optimizely.EditorBridge;

import java.util.Map;

final class AssetSendTask extends AsyncTask
{
    private EditorBridge editor;
    final AssetCache cache;

    AssetSendTask(AssetCache cache, EditorBridge editor)
    {
        this.cache = cache;
        this.editor = editor;
    }

    private Void doSend()
    {
        if (this.cache.optimizely.isEditorConnected())
        {
            Context context = this.cache.optimizely.context;
            try
            {
                AssetManager assets = context.getResources().getAssets();
                this.cache.assetNames = this.cache.listAssets(assets, "");
                this.cache.assetNames.addAll(this.cache.listCachedAssets());
                Map assetMap = this.cache.buildAssetMap();
                this.editor.sendMap(assetMap);
            }
            catch (Exception e)
            {
                // Any failure in listing, mapping or sending is logged with its message, and the
                // task still finishes with a null result.
                this.cache.optimizely.logAt(true, "OptimizelyAssets", "Failed to send assets batch to editor: %1$s", new Object[] { e.getLocalizedMessage() });
            }
        }
        return null;
    }

    protected final Object doInBackground(Object[] params)
    {
        return doSend();
    }
}
