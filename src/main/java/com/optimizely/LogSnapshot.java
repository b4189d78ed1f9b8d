/*
 * Keeps the last 100 info messages and the last 100 errors in fixed arrays, each guarded by its
 * own read-write lock, so the preview log can copy one buffer while the other one is being
 * written.
 */
package com.optimizely;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Two ring buffers of the last 100 messages and errors; Optimizely writes them under the write
 * locks.
 */
public final class LogSnapshot {
    public final ReentrantReadWriteLock messageLock = new ReentrantReadWriteLock();
    public final ReentrantReadWriteLock errorLock = new ReentrantReadWriteLock();
    public final LogEntry[] messages = new LogEntry[100];
    public final LogEntry[] errors = new LogEntry[100];
    public int messageIndex;
    public int errorIndex;

    public List<LogEntry> getInfoEntries() {
        return read(messageLock, messages);
    }

    public List<LogEntry> getOtherEntries() {
        return read(errorLock, errors);
    }

    private static List<LogEntry> read(ReentrantReadWriteLock lock, LogEntry[] buffer) {
        List<LogEntry> entries = new ArrayList<>();
        lock.readLock().lock();
        try {
            // Copies in slot order and skips empty slots, so before 100 entries the list is
            // shorter; once the writer wraps around, the oldest entry need not come first.
            for (LogEntry entry : buffer) {
                if (entry != null) {
                    entries.add(entry);
                }
            }
        } finally {
            lock.readLock().unlock();
        }
        return entries;
    }
}
