/*
 * Redownloads the data file, and only in normal mode. While the app is in the background it clears
 * the timer handler's pending callbacks and reposts itself after the refresh interval, so a single
 * refresh stays queued.
 */
package com.optimizely;

final class DataFileRefreshTask implements Runnable {
    final Optimizely optimizely;

    DataFileRefreshTask(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    @Override
    public final void run() {
        if (Optimizely.getMode() != RunMode.NORMAL) {
            return;
        }

        optimizely.logAt(false, "Optimizely Network Timer", "Downloading data file from CDN");
        optimizely.projectManager.load(null, null, false);

        if (Optimizely.isInBackground()) {
            optimizely.timerHandler.removeCallbacksAndMessages(null);
            optimizely.timerHandler.postDelayed(this, optimizely.refreshIntervalMs);
        }
    }
}
