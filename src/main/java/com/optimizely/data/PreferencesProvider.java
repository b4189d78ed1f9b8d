/*
 * Opens the SDK's main private preferences file, com.optimizely, wrapped in a new Preferences on
 * each call.
 */
package com.optimizely.data;

import android.content.Context;

public final class PreferencesProvider {
    static final String NAME = "com.optimizely";

    public static Preferences getPreferences(Context context) {
        return new Preferences(context.getSharedPreferences(NAME, Context.MODE_PRIVATE));
    }
}
