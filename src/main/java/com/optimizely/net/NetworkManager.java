package com.optimizely.net;

import android.os.AsyncTask;

import com.optimizely.Optimizely;
import com.optimizely.ThreadPools;

/** Runs the SDK's fetches. */
public final class NetworkManager {
    /** The setting that points every host of the SDK at one base URL, e.g. http://127.0.0.1:8080. */
    public static final String HOST_PROPERTY = "optimizely.host";

    public final Optimizely optimizely;
    public FetchTask currentTask;

    public NetworkManager(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /** The base URL of a host: the given one, or the setting's when it is set. */
    public static String host(String defaultBase) {
        String base = System.getProperty(HOST_PROPERTY);
        return base == null || base.isEmpty() ? defaultBase : base;
    }

    /** Starts the fetch of url, beside other tasks when parallel, else after them. */
    public void executeTask(FetchTask task, String url, boolean parallel) {
        task.executeOnExecutor(parallel ? ThreadPools.executor() : AsyncTask.SERIAL_EXECUTOR, url);
    }
}
