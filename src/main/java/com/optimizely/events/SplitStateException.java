package com.optimizely.events;

/**
 * The @SplitStateException@ type exposes the kind of failure that occurs
 * under the circumstance in which the stopwatch encounters a invalid
 * state when getting the split time for its life cycle.
 */
public final class SplitStateException extends Exception {
    /**
     * Construct a new exception without a detail message.
     */
    public SplitStateException() {}

    /**
     * Construct a new exception with a detail message.
     */
    public SplitStateException(final String detailMessage) {
        // The message becomes the standard Throwable detail message, which getMessage returns to
        // callers.
        super(detailMessage);
    }
}
