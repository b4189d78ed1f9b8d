package com.optimizely.net;

import android.content.Context;
import android.content.Intent;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.PreviewExpsActivity;
import com.optimizely.RunMode;
import com.optimizely.SdkState;
import com.optimizely.data.Preferences;
import com.optimizely.data.PreferencesProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps the preview settings (the variation chosen per experiment, stored as JSON) and moves the
 * SDK between its modes: each move restarts the SDK in the new mode and the app at its launch
 * activity.
 */
public final class PreviewManager {
    static final String PREVIEW_SETTINGS = "com.optimizely.PREVIEW_SETTINGS";

    public final Optimizely optimizely;
    public final Preferences settings;
    final OptimizelyEditorModule editorModule;

    public PreviewManager(Optimizely optimizely) {
        this(optimizely, null);
    }

    public PreviewManager(Optimizely optimizely, OptimizelyEditorModule editorModule) {
        this.optimizely = optimizely;
        this.editorModule = editorModule;
        this.settings = PreferencesProvider.getPreferences(optimizely.context);
    }

    /** {expId: varId} of the stored JSON; an unreadable value gives no settings. */
    public static Map<String, String> parseSettings(String json) {
        Map<String, String> variations = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                variations.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            variations.clear();
        }
        return variations;
    }

    public void setPreviewVariations(Map<String, String> variations) {
        settings.putString(PREVIEW_SETTINGS, new JSONObject(variations).toString());
    }

    /** Restarts in preview mode, with the stored settings forced. */
    public void reload() {
        restart(RunMode.PREVIEW);
    }

    /** Leaves the editor and restarts in preview mode. */
    public void applyPreviewSettings() {
        if (editorModule != null) {
            editorModule.tearDownEditMode();
        }
        reload();
    }

    /** Restarts in edit mode, which connects to the editor. */
    public void enterEditMode() {
        restart(RunMode.EDIT);
    }

    /** Leaves edit or preview mode: the editor is disconnected and no variation stays forced. */
    public void exit() {
        if (editorModule != null) {
            editorModule.tearDownEditMode();
        }
        optimizely.projectManager.overrides.forcedVariations.clear();
        restart(RunMode.NORMAL);
    }

    /** Opens the list of experiments to preview. */
    public void showPreview() {
        Intent intent = new Intent(optimizely.context, PreviewExpsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        optimizely.context.startActivity(intent);
    }

    private void restart(RunMode mode) {
        optimizely.mode = mode;
        optimizely.state = SdkState.RESTARTING;
        Optimizely.initialize(optimizely.apiToken, optimizely.application);
        Context context = optimizely.context;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(launch);
        }
    }
}
