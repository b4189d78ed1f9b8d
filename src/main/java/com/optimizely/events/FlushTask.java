/*
 * Sends the stored error rows to the events host in one JSON-array POST and deletes them from the
 * store only after a successful response. The rows arrive as execute's varargs, as (row id, JSON
 * text) pairs. The body is built and sent off the main thread, and onPostExecute then clears the
 * scheduler's flushTask field.
 */
package com.optimizely.events;

import android.os.AsyncTask;
import android.util.Pair;

import com.optimizely.net.NetworkManager;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** POSTs the recorded errors as one JSON array and deletes them once the server took them. */
final class FlushTask extends AsyncTask<Pair<Long, String>, Void, Void> {
    final FlushScheduler scheduler;

    FlushTask(FlushScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @SafeVarargs
    @Override
    protected final Void doInBackground(Pair<Long, String>... rows) {
        JSONArray errors = new JSONArray();
        List<Long> ids = new ArrayList<>();
        // A row whose text fails to parse is left out of the array, but its id is still collected.
        // A successful post therefore deletes it along with the rest.
        for (Pair<Long, String> row : rows) {
            try {
                errors.put(new JSONObject(row.second));
            } catch (JSONException e) {
                // a broken row is dropped with the batch
            }
            ids.add(row.first);
        }
        Request request = new Request.Builder()
                .url(NetworkManager.host("https://events.mobile.optimizely.com") + "/errors")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), errors.toString()))
                .build();
        // Try-with-resources closes the response. Any status outside 2xx leaves every row stored
        // for a later flush.
        try (Response response = scheduler.optimizely.httpClient.newCall(request).execute()) {
            if (response.isSuccessful()) {
                scheduler.store.delete(FlushScheduler.TABLE, ids);
            }
        } catch (IOException e) {
            // A network failure deletes nothing, so the same rows are sent again on the next
            // flush.
            scheduler.optimizely.logMessage("OptimizelyFlush", "Unable to send errors: %1$s", e.getMessage());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        scheduler.flushTask = null;
    }
}
