/*
 * Handles the result of fetching preview settings. On success it posts a runnable to the view, so
 * the settings are applied on the view's thread; on error it shows a long toast and ignores the
 * code.
 */
package com.optimizely;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.optimizely.net.ResultCallback;

final class PreviewSettingsCallback implements ResultCallback {

    final EditInfoActivity activity;
    final View view;

    PreviewSettingsCallback(EditInfoActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onSuccess(Object response) {
        view.post(new PreviewApplyRunnable(this));
    }

    @Override
    public final void onError(int errorCode) {
        Context context = view.getContext();
        Toast.makeText(context, "Unable to get preview settings", Toast.LENGTH_LONG).show();
    }
}
