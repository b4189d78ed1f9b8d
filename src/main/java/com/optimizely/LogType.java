/*
 * The kind a LogEntry carries: an error or an event.
 */
package com.optimizely;

public enum LogType {
    ERROR,
    EVENT
}
