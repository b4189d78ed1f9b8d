/*
 * Records SDK health metrics as JSON rows in the time-series table of a DataStore and later ships
 * them in batches. sendMetric writes one row per metric; FlushCallback and ResultCallback call
 * sendBatch with rows read from the store, and sendBatch builds a SendMetricsTask whose body also
 * carries buildTags. sendTask and flushCount are state shared with those classes: sendTask blocks
 * a second concurrent batch until the running task finishes, and flushCount drives FlushCallback's
 * backoff.
 */
package com.optimizely.events;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.optimizely.Optimizely;
import com.optimizely.VersionInfo;
import com.optimizely.data.DeviceInfo;
import com.optimizely.data.ProjectContext;
import com.optimizely.ThreadPools;
import com.optimizely.net.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for gathering SDK metrics
 */

public final class TimeSeriesManager {

    private static final Gson gson = new Gson();
    final Optimizely client;
    public final DataStore store;
    final String baseUrl;
    /**
     * Starts at 0, which FlushCallback treats as a send; it then sends at 2, 4, 8, 16 and 32, and
     * once capped at 64 on every later flush.
     */
    int flushCount;
    SendMetricsTask sendTask;

    public TimeSeriesManager(Optimizely client, DataStore store) {
        this.client = client;
        this.store = store;
        this.baseUrl = NetworkManager.host("https://events.mobile.optimizely.com") + "/";
        flushCount = 0;
    }

    public final void sendMetric(EventMetric metric) {
        JSONObject metricJson = new JSONObject();
        try {
            // Rows from sendMetric have no timer key, so sendBatch files them as meters.
            metricJson.put("metric", metric.toString());
            store.insert(metricJson.toString(), "optimizely_time_series_events");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final JSONObject buildTags() {
        Context context = client.context;
        JSONObject tags = new JSONObject();
        try {
            tags.put("android_version", DeviceInfo.getAndroidVersion());
            tags.put("bundle_identifier", DeviceInfo.getBundleIdentifier(context));
            ProjectContext projectManager = client.projectManager;
            // Without a data file the value is null, and org.json's put drops the key instead of
            // storing null.
            tags.put("code_revision", projectManager.dataFile != null ? projectManager.dataFile.getCodeRevision() : null);
            tags.put("custom_tags", gson.toJson(client.projectManager.customTags));
            tags.put("device", DeviceInfo.getDeviceName());
            tags.put("is_appstore", DeviceInfo.isAppStore(context));
            tags.put("project_id", client.getProjectId());
            tags.put("sdk_version", VersionInfo.getVersion());
            tags.put("experiments", gson.toJson(Optimizely.getActiveExperiments()));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return tags;
    }

    SendMetricsTask sendBatch(ArrayList<Pair<Long, String>> stats) {
        // sendTask is cleared only in SendMetricsTask.onPostExecute. Returning null sends nothing,
        // and the rows stay in the store for a later batch.
        if (sendTask != null || stats.size() == 0) { // Only one send task at a time.
            return null;
        }

        JSONArray meters = new JSONArray();
        JSONObject timers = new JSONObject();
        List<Long> ids = new ArrayList<>();

        String metric;

        for (Pair<Long, String> entry : stats) {
            metric = entry.second;
            try {
                // A row with a timer, e.g. {"metric":"WaitForDataFile","timer":120}, becomes the
                // timers entry WaitForDataFile=120, and a repeated timer name keeps the last
                // value; plain rows append their metric to meters, duplicates included.
                JSONObject row = new JSONObject(metric);
                if (row.has("timer")) {
                    timers.put(row.getString("metric"), row.getLong("timer"));
                } else {
                    meters.put(row.getString("metric"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Ids are collected even for rows that failed to parse, so a successful send deletes
            // those rows too.
            ids.add(entry.first);
        }

        sendTask = new SendMetricsTask(this, meters, timers, ids);
        sendTask.executeOnExecutor(ThreadPools.executor());
        return sendTask;
    }
}
