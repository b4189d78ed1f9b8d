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
 * The SDK's controls on the app's screens: the circle gesture on every resumed screen, and once
 * edit or preview mode is set up, a button that opens the SDK's screen of that mode (the edit
 * info or the experiments to preview). Both are set on resume; the button is taken off on pause.
 */
final class ModeController {
    static Optimizely optimizely;

    /** Edit or preview mode is set up on the core; its modules are the shared ones. */
    static void setup(Optimizely core, OptimizelyViewModule views, OptimizelyEditorModule editor) {
        optimizely = core;
    }

    static void attach(final Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        if (OptimizelyEditorModule.sharedInstance != null) {
            OptimizelyEditorModule.sharedInstance.enableGesture(decorView);
        }
        if (optimizely == null) {
            return;
        }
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
