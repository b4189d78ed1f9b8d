package com.optimizely.events;

/**
 * An {@code EventType} is used to track the origin of the event.
 *
 */
public enum EventType {
    /**
     * A custom event, matched to goals by its event name.
     */
    CUSTOM_EVENT("CUSTOM_EVENT"),

    /**
     * A tap event, matched to goals by the id of the tapped element.
     */
    MOBILE_TAP("MOBILE_TAP"),

    /**
     * A view event, matched to goals by the id of the shown element.
     */
    MOBILE_VIEW("MOBILE_VIEW"),

    /**
     * A revenue event.
     */
    REVENUE("REVENUE"),
    
    /**
     * Sessions events record the end of a session.
     */
    MOBILE_SESSION("MOBILE_SESSION");

    /**
     * The label equals the constant name and is compared with goal types in findGoal.
     */
    private final String label;

    private EventType(String label) {
        this.label = label;
    }

    /**
     * Goal matching uses this label, so renaming a constant without its label leaves matching
     * unchanged.
     */
    @Override
    public final String toString() {
        return label;
    }
}
