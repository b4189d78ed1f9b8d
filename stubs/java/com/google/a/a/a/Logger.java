/* Stand-in for Google Analytics v3 for Android (not on Maven Central): keeps the hits in memory, sends nothing. */
package com.google.a.a.a;

import android.util.Log;

/** The library's logger: writes to the Android log at or above its level. */
public final class Logger {
    private ao level = ao.WARNING;

    /** setLogLevel */
    public void a(ao level) {
        this.level = level;
    }

    void log(ao at, String message) {
        if (at.compareTo(level) >= 0) {
            Log.println(at == ao.ERROR ? Log.ERROR : Log.INFO, "GAV3", message);
        }
    }
}
