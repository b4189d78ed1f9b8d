package com.optimizely;

import okhttp3.OkHttpClient;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Contract for the view module: asset preparation and cache checks, goal loading, editor
 * attachment and stopping.
 */
public abstract interface ViewModule
{
    public abstract void prepareAssets(Map assets);

    public abstract boolean isAssetCached(Map asset);

    public abstract void initialize(OkHttpClient client);

    public abstract void loadGoals(List<OptimizelyGoal> goals, Map<String, OptimizelyExperiment> experiments, Map<String, Set<String>> goalMappings);

    public abstract void setEditorModule(EditorBridge editor);

    public abstract void stopViewModule();
}
