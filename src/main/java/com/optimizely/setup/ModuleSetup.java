package com.optimizely.setup;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.optimizely.Optimizely;

/**
 * Automatic setup after initialisation: the stored events and metrics are sent when the app's UI
 * is hidden.
 */
public final class ModuleSetup {

    public static void setup(Optimizely optimizely) {
        if (optimizely.application == null) {
            return;
        }
        optimizely.application.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                if (level == TRIM_MEMORY_UI_HIDDEN) {
                    Optimizely.flushEvents();
                }
            }

            @Override
            public void onConfigurationChanged(Configuration configuration) {
            }

            @Override
            public void onLowMemory() {
            }
        });
    }
}
