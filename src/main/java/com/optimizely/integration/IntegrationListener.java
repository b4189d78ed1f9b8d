package com.optimizely.integration;

import java.util.List;

/** Told how the SDK's start went and of each goal it counted. */
public interface IntegrationListener {
    void onOptimizelyStarted();

    void onOptimizelyFailedToStart(String reason);

    void onGoalTriggered(String description, List<IntegrationEvent> experiments);
}
