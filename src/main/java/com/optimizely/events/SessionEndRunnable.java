package com.optimizely.events;

import com.optimizely.events.payload.ActiveExperimentsEvent;

/**
 * Use this class to queue the task to write a session end event to the data store.
 */
public final class SessionEndRunnable implements Runnable {

    final EventsManager manager;
    final ActiveExperimentsEvent session;

   /**
    * Create a session termination task.
    *
    * @param manager     The @EventsManager@ that will write the events the data store.
    * @param session      The session to end.
    */
    public SessionEndRunnable(EventsManager manager, ActiveExperimentsEvent session) {
        this.manager = manager;
        this.session = session;
    }

    /**
     * Logs the end of the session, then queues its JSON into the events table; the returned
     * pending result is ignored.
     */
    public final void run() {
        this.manager.client.logMessage(
            "OptimizelyEventsManager",
            "Session ended event",
            new Object[]{}
        );

        this.manager.dataStore.insertEvent(
            this.session.toJsonString(),
            "optimizely_events"
        );
    }
}
