/*
 * On click, clears every chosen variation, refreshes the list, and drops the stored preview
 * settings before reloading.
 */
package com.optimizely;

import android.view.View;

final class PreviewExpsClearListener implements View.OnClickListener
{
    final PreviewExpsActivity activity;

    PreviewExpsClearListener(PreviewExpsActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        this.activity.previewSettings.clear();
        // Without an adapter, only the in-memory map is cleared; the stored settings and the
        // preview are left as they are.
        if (this.activity.adapter != null)
        {
            this.activity.adapter.notifyDataSetChanged();
            if ((this.activity.preferences != null) && (this.activity.editorModule != null))
            {
                this.activity.editorModule.getPreviewManager().settings.remove("com.optimizely.PREVIEW_SETTINGS");
                this.activity.editorModule.getPreviewManager().reload();
            }
        }
    }
}
