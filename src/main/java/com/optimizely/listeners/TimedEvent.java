/*
 * Event with a category, a name, a mutable payload and its creation time in milliseconds. Its id
 * comes from a static counter kept in ViewEventRegistry.
 */
package com.optimizely.listeners;

public final class TimedEvent {

    public final int id;
    public final String category;
    public final String name;
    public Object payload;
    long timestamp;

    public TimedEvent(String type, String name, Object payload) {
        this.category = type;
        this.name = name;
        this.payload = payload;
        // Post-increment, so the first event gets id 0 and each later one the next integer.
        this.id = ViewEventRegistry.nextId++;
        this.timestamp = System.currentTimeMillis();
    }
}
