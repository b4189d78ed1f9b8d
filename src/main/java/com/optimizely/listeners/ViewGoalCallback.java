/*
 * After a view goal's insert completes, successful or not, flushes queued events unless the
 * client's context says dispatch should be skipped.
 */
package com.optimizely.listeners;

import com.optimizely.Optimizely;
import com.optimizely.data.DeviceInfo;
import com.optimizely.events.ResultHandler;

final class ViewGoalCallback extends ResultHandler {
    final GoalHandler outer;

    ViewGoalCallback(GoalHandler outer) {
        this.outer = outer;
    }

    @Override
    public final void onResult(boolean success, Object result) {
        if (!DeviceInfo.shouldSkipDispatch(outer.client.context)) {
            Optimizely.flushEvents();
        }
    }
}
