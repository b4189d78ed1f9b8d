package com.optimizely.data;

import com.optimizely.EditorBridge;
import com.optimizely.EditorModule;
import com.optimizely.Optimizely;

/** Holds the modules the activity callbacks reach; Optimizely sets them once they have loaded. */
public final class ActivityLifecycleCallbacks {
    final Optimizely optimizely;
    public EditorModule bridge;
    public EditorBridge editorModule;

    public ActivityLifecycleCallbacks(Optimizely optimizely) {
        this.optimizely = optimizely;
    }
}
