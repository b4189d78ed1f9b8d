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
        this.activity.f.clear();
        if (this.activity.e != null)
        {
            this.activity.e.notifyDataSetChanged();
            if ((this.activity.g_3 != null) && (this.activity.b != null))
            {
                this.activity.b.getPreviewManager().settings.remove("com.optimizely.PREVIEW_SETTINGS");
                this.activity.b.getPreviewManager().reload();
            }
        }
    }
}
