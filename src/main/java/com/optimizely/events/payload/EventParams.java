/*
 * Fills the short-keyed parameters shared by experiment payloads: putCommonParams writes visitor,
 * project, time and source fields, and putParams adds the event name, g[] and one x-prefixed entry
 * per experiment mapping it to its variation id.
 */
package com.optimizely.events.payload;

import com.optimizely.JSON.OptimizelyConfig;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyVariation;
import com.optimizely.Optimizely;
import com.optimizely.VersionInfo;
import com.optimizely.data.DeviceInfo;
import com.optimizely.data.ProjectContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class EventParams{

    // Helper for filling the event parameters of a request payload
    static void putParams(Optimizely client, String userId,
                          String eventName, List<OptimizelyExperiment> exps,
                          JSONObject msg) throws JSONException {
        putCommonParams(client, msg);
        String experimentId, variationId;
        msg.put("n", eventName);
        msg.put("g[]", userId);

        for (OptimizelyExperiment exp : exps) {
            // For experiment 123 on variation 456 this writes "x123": "456"; a missing variation
            // or variation id is sent as the string "null", and a repeated experiment id
            // overwrites the earlier entry.
            experimentId = "x" + exp.getExperimentId();
            OptimizelyVariation var = exp.getActiveVariation();
            if (var == null || var.getVariationId() == null) {
                variationId = "null";
            } else {
                variationId = var.getVariationId();
            }
            msg.put(experimentId, variationId);
        }
    }

    static void putCommonParams(Optimizely client, JSONObject msg)
            throws JSONException {
        ProjectContext projectManager = client.projectManager;
        OptimizelyConfig config;
        if (projectManager.dataFile != null) {
            config = projectManager.dataFile.getConfig();
        } else {
            config = null;
        }
        final boolean exist = (config != null);
        msg.put("u", "oeu-" + client.getOrCreateUserId(client.context));
        // p is omitted when getPpid returns null.
        if (client.getPpid(client.context) != null) {
            msg.put("p", client.getPpid(client.context));
        }
        msg.put("a", client.getProjectId());
        msg.put("d", client.projectManager.projectKey);
        // Epoch seconds as a string, from integer division of the millisecond clock.
        msg.put("time", Long.toString(System.currentTimeMillis() / 1000L));
        // Without a data file or config, y is false.
        msg.put("y", exist && config.isIpAnonymization());
        msg.put("src", String.format("%s:%s", DeviceInfo.getSourceName(), VersionInfo.getVersion()));
    }
}
