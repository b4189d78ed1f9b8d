package com.optimizely.events;

/**
 * A Stopwatch keeps track of the time spent between two events in its lifecycle.
 */
public abstract class Stopwatch implements EventListener {
    /**
     * The time at which the stopwatch was started.
     */
    private long startTime;

    /**
     * The current time read when the stopwatch was started.
     */
    private long baseTime;

    /**
     * Is {@code true} when the stopwatch has been started.
     */
    public boolean started;

    /**
     * The time at which the stopwatch was stopped.
     */
    public long stopTime;

    /**
     * Start the stopwatch.
     */
    public final void start() {
        // Start and base times are read separately; only the base time is used to compute splits.
        this.startTime = this.readStartTime();
        this.baseTime = this.readCurrentTime();
        // While baseTime is positive, resetting stopTime to 0 makes a split fail until stopTime is
        // set at or after baseTime.
        this.stopTime = 0;
        this.started = true;
    }

    /**
     * Get the time delta between the start of the stopwatch life cycle and the split.
     *
     * @return the time delta
     * @throws SplitStateException the stopwatch cannot be split at the current state
     */
    public final long getSplitTime() throws SplitStateException {
        // A split is valid only if startTime >= 0, baseTime >= 0 and stopTime >= baseTime. For
        // example, base 1000 and stop 1250 give 250.
        boolean exception =
            !this.hasValidStart() ||
            (this.baseTime < 0 || this.stopTime < 0 || !(this.stopTime >= this.baseTime));
        if (exception) {
            throw new SplitStateException("Tried to get split when watch had invalid state");
        }
        return this.stopTime - this.baseTime;
    }

    /**
     * Get the time at which the stopwatch was started.
     *
     * @return the time stamp
     * @throws StartStateException the stopwatch is in an invalid start state
     */
    public final long getStartTime() throws StartStateException {
        if (!this.hasValidStart()) {
            throw new StartStateException("Start timestamp is invalid");
        }
        return this.startTime;
    }

    /**
     * A start time of zero counts as valid; only negative values are rejected.
     */
    private boolean hasValidStart() {
        return this.startTime >= 0;
    }

    /**
     * Read the start timestamp that is recorded when the stopwatch starts.
     *
     * @return the stopwatch start time
     */
    public abstract long readStartTime();

    /**
     * Get the current time for the listener.
     *
     * @return the current time for the listener
     */
    public abstract long readCurrentTime();
}
