/*
 * Keeps weak references to integration listeners and passes SDK start, start-failure and goal
 * notifications to whichever listeners are still reachable. It also builds the per-experiment
 * IntegrationEvent values that goal notifications carry. Every notification holds the listeners
 * list's lock, calls the listeners on the caller's thread, and records the last start outcome in
 * started and failureReason.
 */
package com.optimizely.integration;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyVariation;
import com.optimizely.Optimizely;
import com.optimizely.data.ProjectContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/** The registered listeners, and what the SDK tells them. */
public final class IntegrationEventFactory {
    final Optimizely optimizely;
    /**
     * Weak references keep registration from holding a listener alive. Cleared references are
     * skipped by live() but stay in the list.
     */
    public final List<WeakReference<IntegrationListener>> listeners = new ArrayList<>();
    public boolean started;
    public String failureReason;

    public IntegrationEventFactory(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /**
     * Enabled when the user is in a variation; the data state tells a running experiment from one
     * that is not.
     */
    public static IntegrationEvent createEvent(ProjectContext project, OptimizelyExperiment experiment) {
        IntegrationEvent event = new IntegrationEvent();
        event.experimentId = experiment.getExperimentId();
        event.experimentDescription = experiment.getDescription();
        OptimizelyVariation variation = experiment.getActiveVariation();
        if (variation != null) {
            event.variationId = variation.getVariationId();
            event.variationDescription = variation.getDescription();
        }
        // Enabled just means a variation is active. Data state also needs the experiment to be
        // active and listed in runningExperiments: an active experiment missing from that map
        // still reports Disabled.
        event.enabled = variation != null;
        event.dataState = experiment.isActive() && project.runningExperiments.containsKey(experiment.getExperimentId())
                ? "optimizelyExperimentDataStateRunning" : "optimizelyExperimentDataStateDisabled";
        return event;
    }

    public void notifyStarted() {
        synchronized (listeners) {
            started = true;
            // A successful start clears any earlier failure reason. notifyFailed, in turn, leaves
            // started as it was.
            failureReason = null;
            for (IntegrationListener listener : live()) {
                listener.onOptimizelyStarted();
            }
        }
    }

    public void notifyFailed(String reason) {
        synchronized (listeners) {
            failureReason = reason;
            for (IntegrationListener listener : live()) {
                listener.onOptimizelyFailedToStart(reason);
            }
        }
    }

    public void trackEvent(String description, List<IntegrationEvent> experiments) {
        synchronized (listeners) {
            for (IntegrationListener listener : live()) {
                listener.onGoalTriggered(description, experiments);
            }
        }
    }

    /**
     * Callers hold the listeners lock, so the list cannot change while this snapshot is taken.
     */
    private List<IntegrationListener> live() {
        List<IntegrationListener> live = new ArrayList<>();
        for (WeakReference<IntegrationListener> reference : listeners) {
            IntegrationListener listener = reference.get();
            if (listener != null) {
                live.add(listener);
            }
        }
        return live;
    }
}
