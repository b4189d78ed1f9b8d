/*
 * SDK run modes; toString gives the label, e.g. PREVIEW prints "Preview".
 */
package com.optimizely;

public enum RunMode {
    NORMAL("Normal"),
    EDIT("Edit"),
    PREVIEW("Preview");

    private final String label;

    RunMode(String label) {
        this.label = label;
    }

    @Override
    public final String toString() {
        return label;
    }
}
