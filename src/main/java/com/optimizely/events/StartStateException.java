package com.optimizely.events;

/**
 * The @StartStateException@ type exposes the kind of failures that occur
 * under the circumstance in which the stopwatch encounters a invalid
 * state when retrieving the start time for its life cycle.
 */
public final class StartStateException extends Exception {
    /**
     * Construct a new exceptions without a detail message.
     */
    public StartStateException() {}

    /**
     * Construct a new exception with a detail message.
     */
    public StartStateException(final String detailMessage) {
        // Stopwatch.getStartTime throws this, with a message, whenever the recorded start time is
        // negative.
        super(detailMessage);
    }
}
