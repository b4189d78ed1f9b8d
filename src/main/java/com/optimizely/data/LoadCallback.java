/*
 * Bridges DataFileLoadTask to the waiting start: onComplete logs the outcome and completes the
 * pending result with the loaded flag.
 */
package com.optimizely.data;

import com.optimizely.events.PendingResult;

/** Completes the pending result with whether the cached data file loaded. */
public final class LoadCallback {
    final ProjectContext project;
    final PendingResult<Void> result;

    public LoadCallback(ProjectContext project, PendingResult<Void> result) {
        this.project = project;
        this.result = result;
    }

    public void onComplete(boolean loaded) {
        project.optimizely.logMessage(DataFileLoader.TAG, loaded ? "Loaded the cached data file" : "No cached data file");
        // Null is the only value a PendingResult<Void> can carry.
        result.complete(loaded, null);
    }
}
