/*
 * Wraps one SharedPreferences file with string reads and writes. Each write uses commit, so it
 * blocks the calling thread until the value is stored, and later reads see it.
 */
package com.optimizely.data;

import android.content.SharedPreferences;

/** The SDK's stored strings. */
public final class Preferences {
    private final SharedPreferences preferences;

    public Preferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }
}
