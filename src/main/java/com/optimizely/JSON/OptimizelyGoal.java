package com.optimizely.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * A goal of the data file: its type (an EventType label such as "MOBILE_TAP"), the custom event
 * name, the element ids it matches and the experiments it counts for.
 */
public final class OptimizelyGoal {
    private Long id;
    private String type;
    private String event;
    private List<String> elementIds = new ArrayList<>();
    private List<String> experimentIds = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getEvent() {
        return event;
    }

    public List<String> getElementIds() {
        return elementIds;
    }

    public void setElementIds(List<String> elementIds) {
        this.elementIds = elementIds;
    }

    public List<String> getExperimentIds() {
        return experimentIds;
    }
}
