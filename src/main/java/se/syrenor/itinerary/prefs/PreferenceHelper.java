/*
 * Static helpers that read and write boolean and string values in the private APOLLO_PREFS
 * preferences file, the same file MessageCallback uses for its timestamps.
 */
package se.syrenor.itinerary.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceHelper {

    public static void setBooleanPref(Context context, String key, boolean value) {
        // apply writes to disk asynchronously, but a get made right after it already sees the new
        // value from the in-memory copy.
        SharedPreferences.Editor editor = context.getSharedPreferences("APOLLO_PREFS", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void setStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("APOLLO_PREFS", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        return context.getSharedPreferences("APOLLO_PREFS", Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }

    /**
     * Returns defaultValue when the key is absent; AboutFragment passes "" so that a missing value
     * reads as empty.
     */
    public static String getStringPref(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("APOLLO_PREFS", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}
