/*
 * Builds the tracking payload for a visitor's active experiments, plus one integration event per
 * experiment. findActiveExperiments filters the project's experiment map; buildPayload fills the
 * shared request parameters through EventParams and appends the user context from the event queue;
 * toJsonString serializes the result. buildPayload is protected so TimedExperimentsEvent can
 * restamp its result.
 */
package com.optimizely.events.payload;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.Optimizely;
import com.optimizely.data.ProjectContext;
import com.optimizely.integration.IntegrationEvent;
import com.optimizely.integration.IntegrationEventFactory;
import com.optimizely.dispatch.EventQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveExperimentsEvent {

    private final Optimizely client;
    private final String visitorId;
    private final String source;
    private final EventQueue eventStore;

    public ActiveExperimentsEvent(Optimizely client, String visitorId,
                                  String source) {
        this.client = client;
        this.visitorId = visitorId;
        // source is written as the event name key n, so null becomes an empty string rather than a
        // missing key.
        this.source = (source == null ? "" : source);
        eventStore = client.getUserContextStore(client.context);
    }

    /**
     * Generate a payload representing the active, visited experiments.
     *
     * @return The running experiments event payload in JSONObject format.
     */
    protected JSONObject buildPayload() {
        List<OptimizelyExperiment> activeExps = findActiveExperiments();

        // With no qualifying experiment, or on a JSON error, the result is null, which
        // toJsonString passes on.
        if (!activeExps.isEmpty()) {
            JSONObject payload = new JSONObject();
            try {
                EventParams.putParams(client, visitorId, source, activeExps, payload);
                eventStore.appendTo(payload);
                return payload;
            } catch (JSONException e) {
                // No payload when it can't be serialized.
            }
        }

        return null;
    }

    private List<OptimizelyExperiment> findActiveExperiments() {
        List<OptimizelyExperiment> activeExps = new ArrayList<>();
        Map<String, OptimizelyExperiment> experiments = client.projectManager.experiments;

        String userId = visitorId;
        String expId;
        for (Map.Entry<String, OptimizelyExperiment> e : experiments.entrySet()) {
            OptimizelyExperiment exp = e.getValue();
            // An experiment qualifies only with an id, an active variation, at least one visit,
            // and its id listed for this visitor in experimentIdsByVisitor.
            if (exp != null && exp.getExperimentId() != null &&
                    exp.getActiveVariation() != null && exp.getVisitedCount() > 0) {
                ProjectContext projectManager = client.projectManager;
                expId = exp.getExperimentId();
                // containsKey is checked first because get returns null for an unknown visitor.
                if (projectManager.experimentIdsByVisitor.containsKey(userId)
                        && projectManager.experimentIdsByVisitor.get(userId).contains(expId)) {
                    activeExps.add(exp);
                }
            }
        }
        return activeExps;
    }

    /**
     * Gather active experiments into Integration payload.
     *
     * @return List of payloads, one for each active experiment.
     */
    public final List<IntegrationEvent> toIntegrationEvents() {
        List<OptimizelyExperiment> experiments = findActiveExperiments();
        // Sized to the match count; an empty list comes back when nothing qualifies, never null.
        List<IntegrationEvent> events = new ArrayList<>(experiments.size());
        for (OptimizelyExperiment e : experiments) {
            // Each event is built from the project context and the single experiment.
            events.add(IntegrationEventFactory.createEvent(client.projectManager, e));
        }
        return events;
    }

    /**
     * Generate a payload string representing the active, visited experiments.
     *
     * @return The serialized experiments event.
     */
    public final String toJsonString() {
        JSONObject payload = buildPayload();
        return payload != null ? payload.toString() : null;
    }
}
