/*
 * Each name opens its own private file beside the main one, e.g. create("events") opens
 * "com.optimizely.events".
 */
package com.optimizely.data;

import android.content.Context;

import com.optimizely.Optimizely;

/** Opens further named preference files of the SDK. */
public final class PreferencesFactory {
    final Optimizely optimizely;

    public PreferencesFactory(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public Preferences create(String name) {
        return new Preferences(optimizely.context.getSharedPreferences(PreferencesProvider.NAME + "." + name, Context.MODE_PRIVATE));
    }
}
