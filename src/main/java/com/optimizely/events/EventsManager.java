package com.optimizely.events;

import android.os.Handler;
import android.os.HandlerThread;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.Optimizely;
import com.optimizely.RunMode;
import com.optimizely.events.payload.ActiveExperimentsEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * EventsManager helps with initialization of the services that handle the sending
 * and saving of analytics.
 *
 */
public final class EventsManager {
    /**
     * Executor on which SendEventsCallback starts send tasks.
     */
    ExecutorService executor;
    final public Optimizely client;
    final public DataStore dataStore;
    /**
     * Dedicated looper thread; dispatchHandler posts its work to this thread.
     */
    final private HandlerThread dispatchThread = new HandlerThread("Events Dispatch");
    final public Handler dispatchHandler;
    public Runnable flushRunnable;
    public long sessionTimeoutMillis = 30000;
    public SessionTracker sessionTracker;
    public SendEventsTask sendTask;
    /**
     * Counts send attempts for retry backoff. A 2xx response resets it to 0, and RetrySendCallback
     * caps it at 64.
     */
    int backoffCount;

    /**
     * Construct a new events manager
     *
     * @param client        An instance of Optimizely.
     * @param dataStore     An instance of DataStore to save events to.
     * @param executor      An {@link ExecutorService} on which the events manager can defer tasks off
     *                      the main thread.
     */
    public EventsManager(
        Optimizely client,
        DataStore dataStore,
        ExecutorService executor) {

        this.client = client;
        this.dataStore = dataStore;
        this.executor = executor;

        // getLooper yields a looper only after the thread has started, so the thread must be
        // started before the handler is created.
        this.dispatchThread.start();
        this.dispatchHandler = new Handler(this.dispatchThread.getLooper());

        this.sessionTracker = new SessionTracker(client);
    }

    /**
     * Find the goal of the given type that matches an element id or event name.
     *
     * @param elementIdOrEvent the element id or event name to match
     * @param type the type of the goal
     * @return the first goal matching the identifier or event name, or null if none of its experiments is active
     */
    public final OptimizelyGoal findGoal(String elementIdOrEvent, EventType type) {
        List<OptimizelyGoal> goals = this.client.projectManager.getGoals();
        if (!goals.isEmpty()) {
            String typeString = type.toString();

            for (OptimizelyGoal goal : goals) {
                // Skips goals of another type, and goals with no element ids when an identifier is
                // given.
                if (!typeString.equals(goal.getType()) ||
                    elementIdOrEvent != null && goal.getElementIds().isEmpty()) {
                    continue;
                }

                switch (type) {
                    case CUSTOM_EVENT:
                        // Custom events match only the first element id, while views and taps
                        // match any of the ids.
                        if (goal.getElementIds().get(0).equals(elementIdOrEvent)) {
                            // The first matching goal decides the result. If none of its
                            // experiments is active, null is returned without checking later
                            // goals.
                            return this.hasActiveExperiment(goal, elementIdOrEvent) ? goal : null;
                        }
                        break;
                    case MOBILE_VIEW:
                        if (goal.getElementIds().contains(elementIdOrEvent)) {
                            return this.hasActiveExperiment(goal, elementIdOrEvent) ? goal : null;
                        }
                        break;
                    case MOBILE_TAP:
                        if (goal.getElementIds().contains(elementIdOrEvent)) {
                            return this.hasActiveExperiment(goal, elementIdOrEvent) ? goal : null;
                        }
                        break;
                    // Session and revenue goals ignore the identifier, so the first goal of the
                    // type decides.
                    case MOBILE_SESSION:
                        return this.hasActiveExperiment(goal, elementIdOrEvent) ? goal : null;
                    case REVENUE:
                        return this.hasActiveExperiment(goal, elementIdOrEvent) ? goal : null;
                    // Logs the unexpected type and keeps looking through the remaining goals.
                    default:
                        this.client.logAt(true,
                            "OptimizelyEventsManager",
                            "Tried to retrieve goals data for invalid type %s",
                            new Object[]{typeString}
                        );
                }
            }
        }

        return null;
    }

    /**
     * True as soon as any experiment of the goal exists and is active. Unknown ids and inactive
     * experiments are logged and skipped.
     */
    private boolean hasActiveExperiment(OptimizelyGoal goal, String elementIdOrEvent) {
        Map<String, OptimizelyExperiment> experiments =
            this.client.projectManager.experiments;

        for (String experimentId : goal.getExperimentIds()) {
            OptimizelyExperiment experiment = experiments.get(experimentId);
            if (experiment != null && experiment.isActive()) {
               return true;
            } else if (experiment == null) {
                this.client.logAt(true,
                    "OptimizelyEventsManager",
                    "Received goal with non-existent experiment id %1$s",
                    new Object[]{experimentId}
                );
            } else {
                this.client.logMessage(
                    "OptimizelyEventsManager",
                    "Got %1$s goal for elementIdOrEvent %2$s and experiment %3$s but the experiment is not active.",
                    goal.getType(),
                    elementIdOrEvent,
                    experiment.getExperimentId()
                );
            }
        }

        return false;
    }


    /**
    * Generate a conversion event when a tap event occurs that has been paired with an element
    * ID of a goal or a tag to a goal
    *
    * @param elementIdOrEvent the ID of the element that was tapped or event associated with goal
    * @return the pending result of storing the event
    */
    public final PendingResult<Long> trackTouchEvent(String elementIdOrEvent) {
        // Edit mode never records conversions.
        if (Optimizely.getMode() == RunMode.EDIT) {
            return PendingResult.FAILED;
        } else {
            OptimizelyGoal goal = this.findGoal(elementIdOrEvent, EventType.MOBILE_TAP);
            // Without a matching goal that has an id, nothing is tracked or stored.
            if (goal != null && goal.getId() != null) {
                ActiveExperimentsEvent event = new ActiveExperimentsEvent(
                    this.client,
                    Long.toString(goal.getId()),
                    goal.getEvent()
                );

                this.client.logToBuffer(
                    "OptimizelyEventsManager",
                    "Touch event conversion with description: %1$s",
                    new Object[]{goal.getEvent()}
                );

                // Integrations receive the event before it is queued for storage.
                this.client.integrationRegistry.trackEvent(
                    String.format(
                        "Touch Event: %s",
                        goal.getEvent()
                    ),
                    event.toIntegrationEvents()
                );

                // Returns the data store's pending insert result for the events table.
                return this.dataStore.insertEvent(event.toJsonString(),
                    "optimizely_events"
                );
            } else {
                return PendingResult.FAILED;
            }
        }
    }
}
