package com.optimizely.net;

import android.os.AsyncTask;
import android.util.Pair;

import com.optimizely.events.PendingResult;

/**
 * Fetches one URL in the background and reports only through the callback. The task's own result
 * is always null.
 */
public final class FetchTask extends AsyncTask<String, Void, Void> {

    final int timeout;

    final NetworkManager context;

    final ResultCallback<String> callback;

    private final PendingResult<Void> completion;

    @Override
    protected final void onPostExecute(Void aVoid) {
        // Runs on the main thread after the fetch and clears the manager's reference to this
        // finished task.
        context.currentTask = null;
    }

    /**
     * Create a new fetch task.
     * @param context The manager context.
     * @param callback The callback notified on completion of the fetch.
     */
    public FetchTask(NetworkManager context, ResultCallback<String> callback) {
        // Call most advanced constructor with no completion and default timeout.
        this(context, null, callback, 500);
    }

    /**
     * Create a new fetch task with the given completion and timeout.
     * @param context The current manager context.
     * @param completion A pending result that must complete before the AsyncTask can execute.
     * @param callback The callback to which the fetched string will be delivered.
     * @param timeout The timeout for the request.
     */
    public FetchTask(NetworkManager context, PendingResult<Void> completion, ResultCallback<String> callback, int timeout) {
        this.context = context;
        this.callback = callback;
        this.timeout = timeout;
        this.completion = completion;
    }

    @Override
    protected final Void doInBackground(String... params) {

        // Blocks this worker thread until the completion resolves, so the request starts only
        // after it.
        if (completion != null) {
            completion.get();
        }

        // Only the first parameter is used. A null URL is reported as an error code and no request
        // is made.
        String url = params[0];
        if (url == null) {
            callback.onError(3587);
        } else {
            Downloader<String> d = new Downloader<String>(context.optimizely, timeout, Downloader.stringConverter);
            Pair<String, Integer> r;
            r = d.download(context.optimizely.httpClient, url);
            // A non-null first element means success. Otherwise the second element carries the
            // error code.
            if (r.first != null) {
                callback.onSuccess(r.first);
            } else {
                callback.onError(r.second);
            }
        }
        return null;
    }
}
