/*
 * Returns the tapped variation to the activity that started the variation list, tagged with the
 * experiment id the listener was built with.
 */
package com.optimizely;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.optimizely.JSON.OptimizelyVariation;

final class PreviewVarsItemClickListener
    implements AdapterView.OnItemClickListener
{
    final String expId;
    final PreviewVarsActivity activity;

    PreviewVarsItemClickListener(PreviewVarsActivity activity, String expId)
    {
        this.activity = activity;
        this.expId = expId;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The cast needs the list's adapter to return OptimizelyVariation items, as
        // PreviewVarsAdapter.getItem does.
        OptimizelyVariation variation = (OptimizelyVariation)parent.getItemAtPosition(position);
        Intent intent = new Intent();
        // The extras are keyed by these string names, and the receiving side must read them with
        // the same keys.
        intent.putExtra("com.optimizely.EXTRA_EXP_ID", this.expId);
        intent.putExtra("com.optimizely.EXTRA_VAR_ID", variation.getVariationId());
        // The caller receives the experiment id and the chosen variation id, then this screen
        // closes.
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
