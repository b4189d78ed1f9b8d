package com.optimizely.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The root of the project's data file. */
public final class OptimizelyDataFile {
    private String projectKey;
    private long codeRevision;
    private OptimizelyConfig config;
    private List<OptimizelyExperiment> experiments = new ArrayList<>();
    private List<OptimizelyGoal> goals = new ArrayList<>();
    private List<Map> assets = new ArrayList<>();

    public String getProjectKey() {
        return projectKey;
    }

    public long getCodeRevision() {
        return codeRevision;
    }

    public OptimizelyConfig getConfig() {
        return config;
    }

    public List<OptimizelyExperiment> getExperiments() {
        return experiments;
    }

    public List<OptimizelyGoal> getGoals() {
        return goals;
    }

    /** Files the visual changes use, each a map with "url" and "filename". */
    public List<Map> getAssets() {
        return assets;
    }
}
