package com.optimizely.events;

import android.util.Pair;

import java.util.ArrayList;

public final class FlushCallback extends ResultHandler<ArrayList<Pair<Long, String>>> {
    final TimeSeriesManager manager;

    public FlushCallback(TimeSeriesManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onResult(boolean status, ArrayList<Pair<Long, String>> monitoringEvents) {
        if (!status || monitoringEvents == null || monitoringEvents.size() == 0) return;

        // The counter only advances on non-empty results. Sends happen at counts 0, 2, 4, 8, 16,
        // 32 and 64 (0 & -1 is 0). Once the counter is capped at 64 it stays a power of two, so
        // every later flush sends.
        boolean flushFlag = manager.flushCount != 1
                && (manager.flushCount & (manager.flushCount - 1)) == 0;

        // Exponential backoff: a batch is only sent when the counter is a power of two
        // (other than 1). The counter is capped at 64.
        if (flushFlag) {
            manager.sendBatch(monitoringEvents);
        }
        manager.flushCount = Math.min((manager.flushCount + 1), 64);
    }
}
