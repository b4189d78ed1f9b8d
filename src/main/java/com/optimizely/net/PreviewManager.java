package com.optimizely.net;

import com.optimizely.Optimizely;
import com.optimizely.data.Preferences;
import com.optimizely.data.PreferencesProvider;

/** Keeps the preview settings: the variations chosen to preview, stored as JSON. */
public final class PreviewManager {
    public final Optimizely optimizely;
    public final Preferences settings;

    public PreviewManager(Optimizely optimizely) {
        this.optimizely = optimizely;
        this.settings = PreferencesProvider.getPreferences(optimizely.context);
    }
}
