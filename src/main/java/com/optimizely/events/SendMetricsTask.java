/*
 * Posts one batch of stored metric rows to the metrics endpoint off the main thread and deletes
 * those rows once the server accepts them. The constructor builds the JSON body up front,
 * doInBackground sends it and prunes the store, and onPostExecute clears the owner's sendTask so
 * sendBatch can start the next batch.
 */
package com.optimizely.events;

import android.net.ParseException;
import android.os.AsyncTask;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SendMetricsTask extends AsyncTask<Void, Void, Void> {

    final String body;
    final TimeSeriesManager owner;
    private final List<Long> ids;

    public SendMetricsTask(TimeSeriesManager owner, JSONArray meters,
                           JSONObject timers, List<Long> ids) {
        this.owner = owner;
        this.ids = ids;
        // The body has the shape {"param1": {meters, timers, tags, user}}; a failed put is logged
        // and the body keeps whatever was added before it.
        JSONObject allData = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("meters", meters);
            params.put("timers", timers);
            params.put("tags", owner.buildTags());
            params.put("user", owner.client.getOrCreateUserId(owner.client.context));
            allData.put("param1", params);
        } catch (JSONException e) {
            owner.client.logAt(true, "OptimizelyTimeSeriesEventsManager",
                    "Error converting to JSON");
        }
        body = allData.toString();
    }

    @Override
    protected final Void doInBackground(Void... voids) {
        try {
            OkHttpClient client = owner.client.httpClient;
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
            Response response = client.newCall(new Request.Builder().url(owner.baseUrl).method("POST", requestBody).build()).execute();
            // A missing response is counted as status 400 so it takes the failure path.
            int status = response != null ? response.code() : 400;
            // The status is all that is read, so the body is closed to free the connection.
            if (response != null) {
                response.close();
            }
            // Only a 2xx status deletes the batch's row ids; any other status, or an exception
            // below, leaves them stored for a later batch.
            if (status >= 200 && status < 300) {
                owner.store.delete("optimizely_time_series_events", ids);
            } else {
                owner.client.logAt(true, "OptimizelyTimeSeriesEventsManager",
                        "Error sending log to server. Got status code %1$d", status);
            }

        } catch (ParseException e) {
            owner.client.logAt(true, "OptimizelyTimeSeriesEventsManager",
                    "Error parsing server response; %1$s", e.getLocalizedMessage());
        } catch (IOException e) {
            owner.client.logAt(true, "OptimizelyTimeSeriesEventsManager",
                    "Error reading server response; %1$s", e.getLocalizedMessage());
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        // AsyncTask runs this on the main thread after doInBackground, including after a failed
        // send.
        owner.sendTask = null;
    }
}
