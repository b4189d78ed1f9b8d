/*
 * Serializes a visitor event for one experiment: the common parameters from EventParams, the event
 * name visitor-event, the experiment's x-prefixed variation entry and the user context appended by
 * the event queue.
 */
package com.optimizely.events.payload;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyVariation;
import com.optimizely.Optimizely;
import com.optimizely.dispatch.EventQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class VisitorEvent {

    private final OptimizelyExperiment experiment;
    private final Optimizely client;
    private final EventQueue eventStore;

    public VisitorEvent(Optimizely client, OptimizelyExperiment experiment) {
        this.client = client;
        this.experiment = experiment;
        eventStore = client.getUserContextStore(client.context);
    }

    /**
     * Generate the JSON payload of a visitor event.
     *
     * @return The serialized visitor payload.
     */
    public final String toJsonString() {
        JSONObject msg = new JSONObject();
        try {
            EventParams.putCommonParams(client, msg);

            String experimentId, variationId;
            msg.put("n", "visitor-event");
            // g[] carries the experiment id here, whereas putParams puts the user id under the
            // same key.
            msg.put("g[]", experiment.getExperimentId());

            experimentId = "x" + experiment.getExperimentId();
            OptimizelyVariation var = experiment.getActiveVariation();
            // A missing variation or variation id is sent as the string "null".
            if (var == null || var.getVariationId() == null) {
                variationId = "null";
            } else {
                variationId = var.getVariationId();
            }
            msg.put(experimentId, variationId);
            eventStore.appendTo(msg);
            return msg.toString();
        } catch (JSONException e) {
            // Any JSON failure yields null instead of a partial payload.
            return null;
        }
    }

}
