/*
 * Tracks the app's activity lifecycle to keep the host pointed at the foreground activity, drive
 * the view selector and editor bridge, and manage mobile session tracking. On resume the activity
 * is recorded, host state is reset and prepared, and a new session starts or the pending
 * session-end report is cancelled. On pause an auto flush and a delayed session-end event are
 * scheduled, then the current activity is cleared. Resume and pause skip most work for the four
 * preview/info activities and while the SDK is RESTARTING. The background flag is cleared first on
 * every resume and set last on every pause.
 */
package com.optimizely.listeners;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.Optimizely;
import com.optimizely.RunMode;
import com.optimizely.SdkState;
import com.optimizely.events.EventType;
import com.optimizely.events.EventsManager;
import com.optimizely.events.ModeSwitchMap;
import com.optimizely.events.SessionEndRunnable;
import com.optimizely.events.SessionTracker;
import com.optimizely.events.SingleModeEnum;
import com.optimizely.events.SplitStateException;
import com.optimizely.events.StartStateException;
import com.optimizely.events.Stopwatch;
import com.optimizely.events.payload.TimedExperimentsEvent;

/**
 * ActivityLifecycleCallbacks is only available from API level 14.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
final class OptimizelyLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final OptimizelyHost host;
    OptimizelyLifecycleCallbacks(OptimizelyHost host) {
        this.host = host;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Preview activities never trigger a replay of preview settings.
        if (isPreviewActivity(activity)) {
            return;
        }

        // During a restart in preview mode, settings are replayed only when the app's launch
        // activity is recreated; other activities created during the restart do nothing here.
        if (host.editorBridge != null
                && (Optimizely.getState() == SdkState.RESTARTING && Optimizely.getMode() == RunMode.PREVIEW)) {

            // With no launcher activity the intent is null and atLaunchActivity stays false.
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());

            boolean atLaunchActivity = false;
            if (intent != null) {
                ComponentName comp = intent.getComponent();
                // Compares fully qualified class names, so only the exact launch class matches.
                atLaunchActivity = (comp.getClassName().equals(activity.getClass().getName()));
            }

            if (atLaunchActivity) {
                host.editorBridge.replayPreviewSettings();
            }
        }
    }
    @Override
    public final void onActivityStarted(Activity activity) { }
    @Override
    public final void onActivityResumed(Activity activity) {
        // Runs before the preview check, so resuming a preview activity still counts as being in
        // the foreground.
        Optimizely.setInBackground(false);
        if (isPreviewActivity(activity)) {
            return;
        }
        host.currentActivity = activity;

        // While restarting, selection, state reset and session handling are skipped, but the
        // editor bridge is still notified below.
        if (Optimizely.getState() != SdkState.RESTARTING) {
            host.viewSelector.select(activity.getClass().getSimpleName());
            if (host.optimizely.active) {
                // Host state is reset before the new activity is prepared; the edit-mode hierarchy
                // dispatch then uses the root view held by the host.
                host.resetState();
                host.prepareForActivity(activity);
                if (host.optimizely.isEditMode() && host.editorBridge != null) {
                    ViewHierarchy.dispatchHierarchy(host.rootView, host.optimizely, host.hierarchyCache, host.editorBridge);
                }
            }

            EventsManager eventsManager = host.optimizely.eventSender;
            if (Optimizely.getMode() == RunMode.NORMAL) {
                // Example: with a 30000 ms timeout, a pause at 100000 and a resume at 140000 give
                // 40000 > 30000, so a new session starts; a resume at 120000 keeps the old one.
                if (!eventsManager.sessionTracker.started) {
                    eventsManager.sessionTracker.start();
                } else if (SystemClock.elapsedRealtime() - eventsManager.sessionTracker.pausedAt > eventsManager.sessionTimeoutMillis) {
                    // The app stayed in the background longer than the session timeout
                    eventsManager.sessionTracker.start();
                }
                // Cancels the session-end runnable posted on pause, so returning within the
                // timeout never reports the session as ended.
                eventsManager.dispatchHandler.removeCallbacks(eventsManager.flushRunnable);
            }
        }

        if (host.editorBridge != null) {
            host.editorBridge.onActivityResumed(activity);
        }
    }
    @Override
    public final void onActivityPaused(Activity activity) {
        if (!isPreviewActivity(activity)) {
            if (Optimizely.getState() != SdkState.RESTARTING) {
                Optimizely optimizely = host.optimizely;
                // Removing before posting keeps at most one pending flushTask, so each pause
                // pushes the flush back to 5 seconds after the latest pause.
                if (optimizely.autoFlushEnabled && optimizely.uiHandler != null
                        && !Optimizely.getState().equals(SdkState.STOPPED)) {
                    optimizely.uiHandler.removeCallbacks(optimizely.flushTask);
                    optimizely.uiHandler.postDelayed(optimizely.flushTask, 5000L);
                }

                EventsManager eventsManager = host.optimizely.eventSender;
                if (Optimizely.getMode() == RunMode.NORMAL) {
                    SessionTracker sessionTracker = eventsManager.sessionTracker;
                    // Resume compares against this pause time to decide whether the session timed
                    // out.
                    sessionTracker.pausedAt = sessionTracker.currentTime();
                    // Without a MOBILE_SESSION goal no session-end event is scheduled.
                    OptimizelyGoal goal = eventsManager.findGoal(null, EventType.MOBILE_SESSION);
                    if (goal != null) {
                        try {
                            SessionTracker stopwatch = eventsManager.sessionTracker;
                            long goalId = goal.getId();
                            Optimizely stopwatchOptimizely = stopwatch.optimizely;
                            String goalIdString = Long.toString(goalId);
                            String eventType = EventType.MOBILE_SESSION.toString();
                            int startMode = SingleModeEnum.DEFAULT_MODE;
                            long startTime;
                            // When the mapped value is 1 the stopwatch value is divided by 1000,
                            // e.g. 12345678 becomes 12345; otherwise it is used as is.
                            switch (ModeSwitchMap.map[startMode - 1]) {
                                case 1:
                                    startTime = stopwatch.getStartTime() / 1000L;
                                    break;
                                default:
                                    startTime = stopwatch.getStartTime();
                                    break;
                            }
                            int elapsedMode = SingleModeEnum.DEFAULT_MODE;
                            long elapsedTime;
                            switch (ModeSwitchMap.map[elapsedMode - 1]) {
                                case 1:
                                    elapsedTime = stopwatch.getSplitTime() / 1000L;
                                    break;
                                default:
                                    elapsedTime = stopwatch.getSplitTime();
                                    break;
                            }
                            TimedExperimentsEvent event = new TimedExperimentsEvent(stopwatchOptimizely, goalIdString,
                                    eventType, startTime, elapsedTime);
                            // Report the session once the app has stayed in the background long enough
                            eventsManager.flushRunnable = new SessionEndRunnable(eventsManager, event);
                            // Fires only if no resume removes it within the session timeout.
                            eventsManager.dispatchHandler.postDelayed(eventsManager.flushRunnable, eventsManager.sessionTimeoutMillis);
                        } catch (SplitStateException e) {
                            eventsManager.client.logAt(true, "OptimizelyEventsManager",
                                    "Stopwatch didn't have a valid session when getting snapshot", new Object[0]);
                        } catch (StartStateException e) {
                            eventsManager.client.logAt(true, "OptimizelyEventsManager",
                                    "Stopwatch didn't have a valid session start timestamp when getting snapshot",
                                    new Object[0]);
                        }
                    }
                }
            }
            if (host.editorBridge != null) {
                host.editorBridge.onActivityPaused(activity);
            }
            host.currentActivity = null;
        }
        Optimizely.setInBackground(true);
    }
    @Override
    public final void onActivityStopped(Activity activity) { }
    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override
    public final void onActivityDestroyed(Activity activity) {
        // Only the recorded activity clears host state, so destroying some other activity leaves
        // the current root view alone.
        if (activity.equals(host.currentActivity)) {
            host.rootView = null;
            host.currentActivity = null;
        }
    }

    private static boolean isPreviewActivity(Activity activity) {
        // Compares simple names, so a class with one of these names in any package is treated as a
        // preview activity.
        return activity.getClass().getSimpleName().equals("PreviewExpsActivity")
                || activity.getClass().getSimpleName().equals("PreviewVarsActivity")
                || activity.getClass().getSimpleName().equals("PreviewLogActivity")
                || activity.getClass().getSimpleName().equals("EditInfoActivity");
    }
}
