package com.optimizely.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * One variation of an experiment: its share of the traffic (out of 10000) and the live variable
 * values it sets.
 */
public final class OptimizelyVariation {
    private String variationId;
    private String description;
    private int traffic;
    private Map<String, String> variables = new HashMap<>();

    public String getVariationId() {
        return variationId;
    }

    public String getDescription() {
        return description;
    }

    public int getTraffic() {
        return traffic;
    }

    public Map<String, String> getVariables() {
        return variables;
    }
}
