package com.optimizely.events;

import android.os.SystemClock;

import com.optimizely.Optimizely;

/** Times the app session: the start in wall-clock ms, the length in elapsed real time. */
public final class SessionTracker extends Stopwatch {
    public final Optimizely optimizely;
    public long pausedAt;

    public SessionTracker(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    /** Reads the clock and makes it the split point. */
    public long currentTime() {
        stopTime = readCurrentTime();
        return stopTime;
    }

    @Override
    public long readStartTime() {
        return System.currentTimeMillis();
    }

    @Override
    public long readCurrentTime() {
        return SystemClock.elapsedRealtime();
    }
}
