/*
 * Turns a data file into the live project state. load fetches it after an optional pending result,
 * apply parses it, picks each running experiment's variation and rebuilds the experiment, variable
 * and goal maps, and only a file that apply accepts is saved. DataFileLoadTask applies the cached
 * file at start, so a later download keeps the variations and visit counts chosen then. apply is
 * synchronized, so a cached load and a download never rebuild the maps at the same time.
 */
package com.optimizely.data;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.optimizely.ViewModule;
import com.optimizely.JSON.OptimizelyDataFile;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.JSON.OptimizelyVariation;
import com.optimizely.Optimizely;
import com.optimizely.RunMode;
import com.optimizely.events.EventMetric;
import com.optimizely.events.PendingResult;
import com.optimizely.events.payload.VisitorEvent;
import com.optimizely.net.FetchTask;
import com.optimizely.net.NetworkManager;
import com.optimizely.net.ResultCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The project as the data file describes it: experiments with the variation this user is in,
 * goals, and the settings the app made for this session.
 */
public final class ProjectContext {
    /**
     * Gson fills fields by name and skips transient ones, so every parsed experiment starts with
     * no active variation and a visit count of 0 until apply sets them.
     */
    private static final Gson gson = new Gson();

    public final Optimizely optimizely;
    final ActivityLifecycleCallbacks activityCallbacks;
    /**
     * Set from outside; while it is null, apply skips goal loading and asset preparation.
     */
    public ViewModule viewModule;
    public DataFileLoader loader;
    /**
     * True from the start of load until one of its callbacks runs; refresh checks it to avoid a
     * second fetch.
     */
    public boolean loading;

    public OptimizelyDataFile dataFile;
    public String projectKey;
    /**
     * Every experiment of the last applied file, running or not, keyed by id; apply takes each
     * held variation and visit count from here.
     */
    public final Map<String, OptimizelyExperiment> experiments = new ConcurrentHashMap<>();
    /**
     * Only running experiments in which the user got a variation; emptied and refilled on every
     * apply.
     */
    public final Map<String, OptimizelyExperiment> runningExperiments = new ConcurrentHashMap<>();
    /**
     * The variables of all running variations merged together; when two set the same name, the
     * experiment later in the file wins.
     */
    public final Map<String, String> runningVariables = new ConcurrentHashMap<>();
    public final Map<String, String> sessionAttributes = new ConcurrentHashMap<>();
    public final Map<String, String> customTags = new HashMap<>();
    /** Goal id to the ids of the experiments the goal counts for. */
    public final Map<String, Set<String>> experimentIdsByVisitor = new ConcurrentHashMap<>();
    public final Overrides overrides = new Overrides();

    /** What the app set before the start. */
    public static final class Overrides {
        /**
         * Experiment id to variation id; a forced id that the experiment lacks leaves the user out
         * of that experiment.
         */
        public final Map<String, String> forcedVariations = new ConcurrentHashMap<>();
        public boolean resetUserId;

        public boolean shouldResetUserId() {
            return resetUserId;
        }
    }

    public ProjectContext(Optimizely optimizely, ActivityLifecycleCallbacks activityCallbacks) {
        this.optimizely = optimizely;
        this.activityCallbacks = activityCallbacks;
    }

    public List<OptimizelyGoal> getGoals() {
        OptimizelyDataFile file = dataFile;
        // Before any data file is applied, an empty list instead of null.
        return file != null ? file.getGoals() : Collections.<OptimizelyGoal>emptyList();
    }

    /** Fetches the data file again unless a load is running. */
    public void refresh() {
        if (!loading) {
            load(null, null, false);
        }
    }

    /**
     * Downloads the data file once waitFor is done, caches and applies it, then tells the callback.
     * With activate, experiments this user enters now for the first time are counted as visited.
     */
    public void load(PendingResult<Void> waitFor, final ResultCallback callback, final boolean activate) {
        // Set before the request starts, so a refresh during the fetch does nothing; both
        // callbacks clear it.
        loading = true;
        // E.g. project id 123 gives the host followed by /json/android/123.json.
        String url = String.format("%s/json/android/%s.json", NetworkManager.host("https://cdn.example"), optimizely.getProjectId());
        FetchTask task = new FetchTask(optimizely.networkManager, waitFor, new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                // Saved only after apply has accepted the body, so something that is not a data
                // file never replaces the cache.
                if (apply(json, activate)) {
                    DataFileLoader.save(optimizely, json);
                    loading = false;
                    if (callback != null) {
                        callback.onSuccess(json);
                    }
                } else {
                    // A body that apply rejects is reported as 3588 on the error path, which also
                    // logs it and clears loading.
                    onError(3588);
                }
            }

            @Override
            public void onError(int errorCode) {
                optimizely.logAt(true, DataFileLoader.TAG, "Unable to load the data file, error %1$d", errorCode);
                loading = false;
                if (callback != null) {
                    callback.onError(errorCode);
                }
            }
        }, optimizely.timeoutMs);
        optimizely.networkManager.executeTask(task, url, true);
    }

    /** Parses and applies a data file; false when it is not one. */
    synchronized boolean apply(String json, boolean activate) {
        OptimizelyDataFile file;
        try {
            // A malformed body throws JsonParseException and returns false before any state has
            // changed.
            file = gson.fromJson(json, OptimizelyDataFile.class);
        } catch (JsonParseException e) {
            return false;
        }
        // Gson returns null for an empty body, and a file whose experiments field is null is
        // rejected as well.
        if (file == null || file.getExperiments() == null) {
            return false;
        }
        // Read once, so every experiment buckets the same user id.
        String userId = Optimizely.getUserId(optimizely.context);
        Map<String, OptimizelyExperiment> loaded = new HashMap<>();
        // Rebuilt from scratch, so an experiment that stopped running or left the file drops out
        // of both maps.
        runningExperiments.clear();
        runningVariables.clear();
        for (OptimizelyExperiment experiment : file.getExperiments()) {
            String id = experiment.getExperimentId();
            // The entry from the last apply, read before it is replaced.
            OptimizelyExperiment previous = experiments.get(id);
            loaded.put(id, experiment);
            if (!experiment.isActive()) {
                continue;
            }
            // Order: an app override wins, then the variation this user held under the last file,
            // then a fresh bucket. E.g. if the held variation id is missing from the new file, the
            // result is null and the user leaves the experiment rather than being bucketed again.
            String forced = overrides.forcedVariations.get(id);
            OptimizelyVariation variation;
            if (forced != null) {
                variation = experiment.findVariation(forced);
            } else if (previous != null && previous.getActiveVariation() != null) {
                variation = experiment.findVariation(previous.getActiveVariation().getVariationId());
            } else {
                variation = bucket(experiment, userId);
            }
            // Set even when null, so an experiment the user is not in shows no active variation.
            experiment.setActiveVariation(variation);
            if (variation == null) {
                continue;
            }
            runningExperiments.put(id, experiment);
            runningVariables.putAll(variation.getVariables());
            // Carried over from the previous entry, because a parsed experiment always starts at
            // 0.
            experiment.setVisitedCount(previous != null ? previous.getVisitedCount() : 0);
            // Only an experiment never visited before is counted. E.g. the first apply with
            // activate visits it and sets the count to 1; the next apply copies that 1 and does
            // not visit again.
            if (activate && experiment.getVisitedCount() == 0) {
                visit(experiment);
            }
        }
        // retainAll followed by putAll replaces the map without clearing it, so ids present in
        // both files never disappear in between, removed ones go and new ones are added.
        experiments.keySet().retainAll(loaded.keySet());
        experiments.putAll(loaded);
        dataFile = file;
        projectKey = file.getProjectKey();
        // Cleared here and refilled by loadGoals; without a view module it stays empty.
        experimentIdsByVisitor.clear();
        if (viewModule != null) {
            viewModule.loadGoals(file.getGoals(), experiments, experimentIdsByVisitor);
            for (Map asset : file.getAssets()) {
                // Only assets not already cached are prepared.
                if (!viewModule.isAssetCached(asset)) {
                    viewModule.prepareAssets(asset);
                }
            }
        }
        return true;
    }

    /**
     * The user's variation: a stable hash of user and experiment picks a point of 10000, and the
     * variations' traffic shares cover the points in order. Past their sum the user is not in
     * the experiment.
     */
    static OptimizelyVariation bucket(OptimizelyExperiment experiment, String userId) {
        // floorMod keeps a negative hashCode in 0..9999, e.g. -12345 gives 7655, where % would
        // give -2345.
        int point = Math.floorMod((userId + experiment.getExperimentId()).hashCode(), 10000);
        int end = 0;
        for (OptimizelyVariation variation : experiment.getVariations()) {
            end += variation.getTraffic();
            // Traffic 3000 then 5000 covers points 0..2999 and 3000..7999, so point 7655 gets the
            // second variation and point 8500 gets none.
            if (point < end) {
                return variation;
            }
        }
        // Also the result when the experiment has no variations.
        return null;
    }

    private void visit(OptimizelyExperiment experiment) {
        experiment.setVisitedCount(experiment.getVisitedCount() + 1);
        // The active variation is never null here, because apply calls visit only after a
        // variation was found.
        optimizely.logToBuffer("OptimizelyProject", "Activated experiment %1$s in variation %2$s",
                experiment.getDescription(), experiment.getActiveVariation().getDescription());
        // Outside NORMAL mode or without storage, the visit is still counted and logged, but no
        // visitor event or metric is sent.
        if (optimizely.mode == RunMode.NORMAL && optimizely.storage != null) {
            optimizely.storage.insertEvent(new VisitorEvent(optimizely, experiment).toJsonString(), "optimizely_events");
            optimizely.metrics.sendMetric(EventMetric.EXPERIMENT_ACTIVATED);
        }
    }
}
