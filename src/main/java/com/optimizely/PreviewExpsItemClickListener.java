/*
 * Opens the variations screen for a tapped experiment row. The row id is passed as the experiment
 * ID, along with the variation the activity's preview settings hold for it.
 */
package com.optimizely;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class PreviewExpsItemClickListener implements AdapterView.OnItemClickListener {
    final PreviewExpsActivity activity;

    PreviewExpsItemClickListener(PreviewExpsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int type, long id) {
        final Intent varsIntent = new Intent(this.activity, PreviewVarsActivity.class);
        varsIntent.putExtra("com.optimizely.EXTRA_EXP_ID", Long.toString(id));
        varsIntent.putExtra("com.optimizely.EXTRA_VAR_ID",
                this.activity.previewSettings.get(Long.toString(id)));
        // The result comes back to the activity tagged with request code 100.
        this.activity.startActivityForResult(varsIntent, 100);
    }
}
