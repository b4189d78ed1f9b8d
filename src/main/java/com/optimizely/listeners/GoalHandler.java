/*
 * Routes goal events either to the connected editor or to conversion tracking, depending on
 * whether the client is in edit mode. trackEvent handles view goals by name. attachTapListener
 * wraps a view's touch listener, found through findTouchListener, with TapGoalListener in edit
 * mode or TapTrackingListener otherwise. sendEventMap builds the map the editor receives, and
 * ViewGoalCallback flushes queued events once a view conversion's insert completes.
 */
package com.optimizely.listeners;

import android.view.View;

import com.optimizely.EditorBridge;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.RunMode;
import com.optimizely.data.DeviceInfo;
import com.optimizely.events.EventType;
import com.optimizely.events.EventsManager;
import com.optimizely.events.PendingResult;
import com.optimizely.events.payload.ActiveExperimentsEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GoalHandler {

    private final EditorBridge sender;

    /**
     * Reflection handles into View and its listener-info holder, looked up on first use and shared
     * by all instances.
     */
    private static Field listenerInfoField;
    private static Field onTouchListenerField;

    final Optimizely client;
    private final OptimizelyViewModule viewModule;

    public GoalHandler(Optimizely client, OptimizelyViewModule viewModule, EditorBridge sender) {
        this.client = client;
        this.viewModule = viewModule;
        this.sender = sender;
    }

    public final void trackEvent(final String eventName) {
        if (client.isEditMode()) {
            // In edit mode the name is converted to an id and reported to the editor instead of
            // being recorded.
            sendEventMap(GoalType.MOBILE_VIEW, DeviceInfo.toOptimizelyId(eventName));
        } else {
            EventsManager eventSender = client.eventSender;
            final OptimizelyGoal goal;
            final PendingResult<Long> result;
            // The goal is looked up only when the global run mode is not EDIT. A missing goal, or
            // one with a null id, leads to the FAILED result.
            if (Optimizely.getMode() != RunMode.EDIT && (goal = eventSender.findGoal(eventName,
                    EventType.MOBILE_VIEW)) != null && goal.getId() != null) {
                final ActiveExperimentsEvent event = new ActiveExperimentsEvent(eventSender.client,
                        Long.toString(goal.getId()), goal.getEvent());
                eventSender.client.logToBuffer(
                        "OptimizelyEventsManager",
                        "View event conversion with description: %1$s",
                        new Object[]{goal.getEvent()});
                eventSender.client.integrationRegistry.trackEvent(String.format("View Event: %s",
                        goal.getEvent()), event.toIntegrationEvents());
                result = eventSender.dataStore.insert(event.toJsonString(),
                        "optimizely_events");
            } else {
                result = PendingResult.FAILED;
            }
            // The callback is attached in both branches, so a flush is attempted even when no goal
            // matched.
            result.addHandler(new ViewGoalCallback(this));
        }
    }

    public final void attachTapListener(View view, String optimizelyId) {
        if (client.isEditMode()) {
            final View.OnTouchListener existing = findTouchListener(view, client);
            // A view that already carries the matching wrapper type is left as is, so repeated
            // calls do not stack listeners.
            if (!(existing instanceof TapGoalListener)) {
                view.setOnTouchListener(new TapGoalListener(this, existing, optimizelyId));
            }
        } else {
            final View.OnTouchListener existing = findTouchListener(view, client);
            if (!(existing instanceof TapTrackingListener)) {
                view.setOnTouchListener(new TapTrackingListener(this, existing, optimizelyId));
            }
        }
    }

    static View.OnTouchListener findTouchListener(View view, Optimizely goalHandler) {
        View.OnTouchListener listener = null;
        // onTouchListenerField is assigned last, so if any lookup step fails, both lookups are
        // retried on the next call.
        if (onTouchListenerField == null) {
            try {
                listenerInfoField = View.class.getDeclaredField("mListenerInfo");
                listenerInfoField.setAccessible(true);
                onTouchListenerField = listenerInfoField.getType()
                        .getDeclaredField("mOnTouchListener");
                onTouchListenerField.setAccessible(true);
            } catch (Exception e) {
                goalHandler.logAt(true, "OptimizelyGoalHandler",
                        "Failure in finding on touch listener for view {%s} ",
                        new Object[]{view});
                return null;
            }
        }
        try {
            Object li = listenerInfoField.get(view);
            // The holder is null on a view that never had a listener set, which gives a null
            // result without error; callers then wrap with no delegate.
            if (li != null) {
                listener = (View.OnTouchListener) onTouchListenerField.get(li);
            }
        } catch (Exception e) {
            goalHandler.logAt(true, "OptimizelyGoalHandler",
                    "Failure in finding on touch listener for view {%s} ",
                    new Object[]{view});
        }
        return listener;
    }

    public final void sendEventMap(GoalType type, String optimizelyId) {
        // Nothing is sent before the client has started, or when there is no bridge.
        if (client.isStarted() && sender != null) {
            final Map<String, Object> map = new HashMap<String, Object>();
            map.put("action", "event");
            final Map<String, Object> details = new HashMap<String, Object>();
            details.put("type", type.label);
            details.put("optimizelyId", optimizelyId);
            // For MOBILE_TAP and id "a", the map becomes {action: event, details: {type: tap,
            // optimizelyId: a}, additionalInfo: [a]}.
            map.put("details", details);

            final List<Object> info = new ArrayList<>();
            info.add(optimizelyId);
            map.put("additionalInfo", info);

            sender.sendMap(map);
        }
    }
}
