/*
 * Orders log entries by timestamp for sorting, comparing the two longs directly to return -1, 0 or
 * 1.
 */
package com.optimizely;

import java.util.Comparator;

final class PreviewLogComparator
    implements Comparator
{
    final PreviewLogActivity activity;

    PreviewLogComparator(PreviewLogActivity activity)
    {
        this.activity = activity;
    }

    // Newest entries first
    public final int compare(Object first, Object second)
    {
        LogEntry firstEntry = (LogEntry)first;
        LogEntry secondEntry = (LogEntry)second;
        long firstTime = firstEntry.timestamp;
        long secondTime = secondEntry.timestamp;
        int result;
        // With first at 2000 and second at 1000, the result is -1, so the first entry sorts ahead.
        if (secondTime > firstTime)
            result = 1;
        else if (firstTime > secondTime)
            result = -1;
        else
            result = 0;
        return result;
    }
}
