/*
 * After a tap conversion's record completes, flushes queued events unless device info says
 * dispatch should be skipped. The success flag is not checked.
 */
package com.optimizely.listeners;

import com.optimizely.Optimizely;
import com.optimizely.data.DeviceInfo;
import com.optimizely.events.ResultHandler;

final class TapTrackingCallback extends ResultHandler {
    final TapTrackingListener outer;

    TapTrackingCallback(TapTrackingListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onResult(boolean success, Object result) {
        if (!DeviceInfo.shouldSkipDispatch(outer.outer.client.context)) {
            Optimizely.flushEvents();
        }
    }
}
