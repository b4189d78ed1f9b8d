/*
 * Goal kinds, each with the short label that sendEventMap sends as the details type.
 */
package com.optimizely.listeners;

public enum GoalType {
    MOBILE_TAP("tap"),
    MOBILE_VIEW("view"),
    CUSTOM_EVENT("custom");

    public final String label;

    GoalType(String label) {
        this.label = label;
    }
}
