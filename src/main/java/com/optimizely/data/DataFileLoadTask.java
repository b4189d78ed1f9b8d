package com.optimizely.data;

import android.os.AsyncTask;

/**
 * Loads the cached data file into the project. The callback runs here in the background, because
 * the starting thread waits in get().
 */
public final class DataFileLoadTask extends AsyncTask<Void, Void, Void> {
    final DataFileLoader loader;
    public final LoadCallback callback;

    public DataFileLoadTask(DataFileLoader loader, LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String json = loader.read();
        callback.onComplete(json != null && loader.optimizely.projectManager.apply(json, true));
        return null;
    }
}
