package com.optimizely;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import no.apollo.itinerary.release.R;

/**
 * The SDK's controls on the app's screens: the circle gesture on every resumed screen, and in edit
 * or preview mode a button that opens the SDK's screen of that mode (the edit info or the
 * experiments to preview). Both are set on resume; the button is taken off on pause.
 */
final class ModeController {
    static Optimizely optimizely;
    static OptimizelyViewModule viewModule;
    static OptimizelyEditorModule editorModule;

    static void setup(Optimizely core, OptimizelyViewModule views, OptimizelyEditorModule editor) {
        optimizely = core;
        viewModule = views;
        editorModule = editor;
    }

    static void attach(final Activity activity) {
        if (editorModule == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        editorModule.enableGesture(decorView);
        final RunMode mode = optimizely.mode;
        if (mode == RunMode.NORMAL || !(decorView instanceof ViewGroup)
                || decorView.findViewWithTag(ModeController.class) != null) {
            return;
        }
        Button entry = new Button(activity);
        entry.setTag(ModeController.class);
        entry.setText(mode == RunMode.EDIT ? R.string.sdk_entry_edit : R.string.sdk_entry_preview);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.startActivity(new Intent(activity,
                        mode == RunMode.EDIT ? EditInfoActivity.class : PreviewExpsActivity.class));
            }
        });
        ((ViewGroup) decorView).addView(entry, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    static void detach(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        View entry = decorView.findViewWithTag(ModeController.class);
        if (entry != null) {
            ((ViewGroup) entry.getParent()).removeView(entry);
        }
    }
}
