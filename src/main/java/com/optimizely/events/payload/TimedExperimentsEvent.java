/*
 * Variant of the active-experiments payload that stamps a caller-supplied time and a revision,
 * both as strings, in place of the current clock.
 */
package com.optimizely.events.payload;

import com.optimizely.Optimizely;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimedExperimentsEvent extends ActiveExperimentsEvent {

    private final long timestamp;
    private final long revision;

    public TimedExperimentsEvent(Optimizely client, String visitorId, String source,
                                 long timestamp, long revision) {
        super(client, visitorId, source);
        this.timestamp = timestamp;
        this.revision = revision;
    }

    @Override
    protected final JSONObject buildPayload() {
        JSONObject payload = super.buildPayload();
        // A null base payload, meaning no active experiments, is returned as is; if a put fails,
        // the partly updated payload is still returned.
        if (payload != null) {
            try {
                payload.remove("time"); // Replace the current timestamp
                payload.put("time", Long.toString(timestamp));
                payload.put("v", Long.toString(revision));
            } catch (JSONException ignored) {
                // Keep the payload as it is.
            }
        }
        return payload;
    }
}
