/*
 * Names SDK health metrics, each with the label written into stored metric rows; toString returns
 * that label, so START_FAILED serializes as StartTimedOut.
 */
package com.optimizely.events;

public enum EventMetric {
    START_FAILED("StartTimedOut"), NO_RUNNING_EXP("NoRunningExp"),
    START_SUCCESS("StartSuccess"), VISITOR_EVENT("VisitorEvent"),
    EXPERIMENT_ACTIVATED("ExperimentActivated"), WAIT_FOR_DATA_FILE("WaitForDataFile"),
    ERROR_OCCURRED("ErrorOccurred"), LOCK_CONFLICT("ExperimentLockConflict");

    private final String label;

    private EventMetric(final String s) {
        label = s;
    }

    @Override
    public final String toString() {
        return label;
    }
}
