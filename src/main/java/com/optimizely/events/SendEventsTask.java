/*
 * Sends stored events one HTTP GET at a time on a background thread, then deletes from the events
 * table the rows whose request got a 2xx reply. The fields of each JSON payload become query
 * parameters, along with a send time. A success resets the manager's backoff count to zero, and
 * onPostExecute clears manager.sendTask so that a later batch can be started.
 */
package com.optimizely.events;

import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.optimizely.net.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An AsyncTask for sending events to Optimizely's servers.
 *
 */
public final class SendEventsTask extends AsyncTask<Pair<Long, String>, Void, Void> {

    final EventsManager manager;

    SendEventsTask(EventsManager manager) {
        this.manager = manager;
    }

    @SafeVarargs
    @Override
    protected final Void doInBackground(Pair<Long, String>... params) {
        return this.sendEvents(params);
    }

    @Override
    protected final void onPostExecute(Void result) {
        this.manager.sendTask = null;
    }

    @SafeVarargs
    private Void sendEvents(Pair<Long, String> ...params) {
        OkHttpClient client = this.manager.client.httpClient;

        List<Long> sentIds = new ArrayList<Long>();

        for (Pair<Long, String> eventData : params) {
            ResponseBody responseBody = null;
            try {
                // The URL is the host string returned by NetworkManager.host for the project's log
                // address, with the path segment event appended.
                Uri.Builder builder = Uri.parse(NetworkManager.host("https://" + this.manager.client.getProjectId() + ".log.optimizely.com"))
                    .buildUpon()
                    .appendPath("event");

                String payload = eventData.second;

                try {
                    JSONObject json = new JSONObject(payload);
                    // tsent is the send time in whole seconds as a string, so 5999 ms gives "5".
                    // It is added before the keys are copied, so it goes out as a query parameter
                    // too.
                    json.put("tsent", Long.toString(System.currentTimeMillis() / 1000));
                    Iterator<String> keys = json.keys();
                    if (keys != null) {
                        while (keys.hasNext()) {
                            String key = keys.next();
                            builder.appendQueryParameter(key, json.getString(key));
                        }
                    }
                } catch (JSONException ex) {
                    // A payload that cannot be read as JSON adds no further query parameters.
                }

                // If the payload was not valid JSON, no query parameters were added, and the
                // request still goes to the bare event URL.
                String url = builder.build().toString();

                Request request = new Request.Builder().url(url).build();
                Response response = client.newCall(request).execute();
                responseBody = response.body();

                int responseCode = response.code();
                if (responseCode >= 200 && responseCode < 300) {
                    sentIds.add(eventData.first);
                    // A single success resets the backoff count to zero, even when other events in
                    // the same batch fail.
                    this.manager.backoffCount = 0;
                } else {
                    this.manager.client.logAt(true,
                        "OptimizelyEventsManager",
                        "Error sending log to server. Got status code %1$d",
                        new Object[]{responseCode});
                }
            } catch (ParseException e) {
                this.manager.client.logAt(true,
                    "OptimizelyEventsManager",
                    "Error parsing server response while sending event: " + e.getLocalizedMessage(),
                    new Object[0]);
            } catch (IOException e) {
                this.manager.client.logAt(true,
                    "OptimizelyEventsManager",
                    "Error receiving server response while sending event. Please check your network connection: "
                        + e.getLocalizedMessage(),
                    new Object[0]);
            } finally {
                // The body is closed for each event, whether the reply was a success or an error
                // status.
                if (responseBody != null)
                    responseBody.close();
            }
        }

        String tableName = "optimizely_events";
        // Only ids that got a 2xx reply are deleted, so events that failed remain in the table.
        PendingResult result = this.manager.dataStore.deleteEvents(tableName, sentIds);
        if (!result.isSuccess()) {
            this.manager.client.logAt(true,
                "OptimizelyEventsManager",
                "Error clearing events that were sent to the server",
                new Object[0]);
        }

        // The logged count is of successful sends, not of rows deleted.
        this.manager.client.logMessage(
            "OptimizelyEventsManager",
            "Sent %d events.",
            sentIds.size());

        return null;
    }
}
