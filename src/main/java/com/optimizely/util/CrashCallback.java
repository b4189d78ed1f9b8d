package com.optimizely.util;

import com.optimizely.Optimizely;
import com.optimizely.VersionInfo;
import com.optimizely.data.PreferencesProvider;

/**
 * Records a crash that passes through the SDK's code, so the next start of this SDK version on
 * this device is refused. The crash then goes on to the handler that was installed before.
 */
public final class CrashCallback implements Thread.UncaughtExceptionHandler {
    public static final String CRASHED_VERSION = "OptimizelyCrashedVersion";

    final Optimizely optimizely;
    Thread.UncaughtExceptionHandler previous;

    public CrashCallback(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /** Installs this callback in front of the current default handler, once. */
    public void install() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof CrashCallback)) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        if (fromSdk(error)) {
            PreferencesProvider.getPreferences(optimizely.context).putString(CRASHED_VERSION, VersionInfo.getVersion());
        }
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }

    private static boolean fromSdk(Throwable error) {
        for (Throwable t = error; t != null; t = t.getCause()) {
            for (StackTraceElement frame : t.getStackTrace()) {
                if (frame.getClassName().startsWith("com.optimizely.")) {
                    return true;
                }
            }
        }
        return false;
    }
}
