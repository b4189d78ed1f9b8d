/*
 * Applies the preview activity's chosen variations when its apply button is clicked. The settings
 * are copied into a JSON object, any entry that JSON rejects is logged, and the preview manager
 * then gets the settings and reloads.
 */
package com.optimizely;

import android.view.View;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class PreviewExpsApplyListener implements View.OnClickListener
{
    final PreviewExpsActivity activity;

    PreviewExpsApplyListener(PreviewExpsActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        JSONObject json = new JSONObject();
        for (Map.Entry entry : this.activity.previewSettings.entrySet())
        {
            try
            {
                json.put((String)entry.getKey(), entry.getValue());
            }
            catch (JSONException e)
            {
                this.activity.optimizely.logAt(true, PreviewExpsActivity.class.getSimpleName(), "Unable to preview exp: %s var: %s",
                        entry.getKey(), entry.getValue());
            }
        }
        // The preview manager receives the settings map itself. The JSON count only decides
        // whether this call happens, so it needs at least one accepted entry.
        if ((this.activity.editorModule != null) && (json.length() > 0))
            this.activity.editorModule.getPreviewManager().setPreviewVariations(this.activity.previewSettings);
        if ((this.activity.preferences != null) && (this.activity.editorModule != null))
            this.activity.editorModule.getPreviewManager().reload();
    }
}
