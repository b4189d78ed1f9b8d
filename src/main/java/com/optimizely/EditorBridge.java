package com.optimizely;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/**
 * EditorBridge defines the simple interface for communicating
 * between the Optimizely Manager and the Visual Editor component of the SDK.
 */

public interface EditorBridge
{
    void initialize();

    boolean sendMap(Map<String, Object> options);

    void start();

    void socketBatchBegin();

    void socketBatchEnd();

    void setupEditMode();

    void setupPreviewMode();

    void setViewModule(ViewModule viewModule);

    void sendScreenShotToEditor();

    /**
     * Each pause and resume of an activity is passed here so the bridge can track the current
     * screen.
     */
    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void enableGesture(View root);

    void replayPreviewSettings();
}
