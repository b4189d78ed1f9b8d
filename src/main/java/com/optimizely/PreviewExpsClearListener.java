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
        // The selection is cleared even without an adapter; stored settings are removed and the
        // preview reloaded only when adapter, preview state and Optimizely all exist.
        this.activity.selectedVariations.clear();
        if (this.activity.adapter != null)
        {
            this.activity.adapter.notifyDataSetChanged();
            if ((this.activity.previewState != null) && (this.activity.optimizely != null))
            {
                this.activity.optimizely.getPreviewManager().settings.remove("com.optimizely.PREVIEW_SETTINGS");
                this.activity.optimizely.getPreviewManager().reload();
            }
        }
    }
}
