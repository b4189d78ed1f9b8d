/*
 * An immutable record of one log entry: its kind, its text and its time stamp, each fixed when the
 * entry is built.
 */
package com.optimizely;

/** One line of the preview log. */
public final class LogEntry {
    public final LogType type;
    public final String message;
    public final long timestamp;

    public LogEntry(LogType type, String message, long timestamp) {
        this.type = type;
        this.message = message;
        this.timestamp = timestamp;
    }
}
