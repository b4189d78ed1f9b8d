package com.optimizely.data;

import com.optimizely.EditorBridge;
import com.optimizely.ViewModule;
import com.optimizely.Optimizely;

/** Holds the modules the activity callbacks reach; Optimizely sets them once they have loaded. */
public final class ActivityLifecycleCallbacks {
    final Optimizely optimizely;
    public ViewModule viewModule;
    public EditorBridge editorModule;

    public ActivityLifecycleCallbacks(Optimizely optimizely) {
        this.optimizely = optimizely;
    }
}
