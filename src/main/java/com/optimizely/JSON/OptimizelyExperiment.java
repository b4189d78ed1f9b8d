package com.optimizely.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * One experiment of the data file. The variation this user sees and the visit count are set on
 * the device, not read from the file.
 */
public final class OptimizelyExperiment {
    private String experimentId;
    private String description;
    private String state;
    private List<OptimizelyVariation> variations = new ArrayList<>();
    private transient OptimizelyVariation activeVariation;
    private transient int visitedCount;

    public String getExperimentId() {
        return experimentId;
    }

    public String getDescription() {
        return description;
    }

    public List<OptimizelyVariation> getVariations() {
        return variations;
    }

    /** Only a running experiment is bucketed and counted. */
    public boolean isActive() {
        return "running".equals(state);
    }

    public OptimizelyVariation getActiveVariation() {
        return activeVariation;
    }

    public void setActiveVariation(OptimizelyVariation variation) {
        this.activeVariation = variation;
    }

    public int getVisitedCount() {
        return visitedCount;
    }

    public void setVisitedCount(int visitedCount) {
        this.visitedCount = visitedCount;
    }

    /** The variation with the given id, or null. */
    public OptimizelyVariation findVariation(String variationId) {
        for (OptimizelyVariation variation : variations) {
            if (variation.getVariationId().equals(variationId)) {
                return variation;
            }
        }
        return null;
    }
}
