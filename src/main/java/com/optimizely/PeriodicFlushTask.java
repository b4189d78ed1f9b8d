/*
 * Flushes stored time series events and dispatcher records. In normal mode it also retries sending
 * stored events and, while in the foreground with auto flush on, reloads project data. Each step
 * is skipped while its component is still null before initialization creates it.
 */
package com.optimizely;

import com.optimizely.events.EventsManager;
import com.optimizely.events.FlushCallback;
import com.optimizely.events.RetrySendCallback;
import com.optimizely.events.TimeSeriesManager;

final class PeriodicFlushTask implements Runnable {
    final Optimizely optimizely;

    PeriodicFlushTask(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    @Override
    public final void run() {
        if (optimizely.metrics != null) {
            TimeSeriesManager metrics = optimizely.metrics;
            metrics.store.readTable("optimizely_time_series_events").addHandler(new FlushCallback(metrics));
        }

        if (optimizely.dispatchScheduler != null) {
            optimizely.dispatchScheduler.flush();
        }

        // Edit and preview modes neither resend events nor reload project data here.
        if (Optimizely.getMode() == RunMode.NORMAL) {
            if (optimizely.eventSender != null) {
                EventsManager eventSender = optimizely.eventSender;
                // only resend when no send is in progress
                if (eventSender.sendTask == null) {
                    eventSender.dataStore.readTable("optimizely_events").addHandler(new RetrySendCallback(eventSender));
                }
            }

            if (!optimizely.inBackground && optimizely.autoFlushEnabled) {
                Optimizely.reloadProjectData();
            }
        }
    }
}
