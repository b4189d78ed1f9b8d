/* Stand-in for Google Analytics v3 for Android (not on Maven Central): keeps the hits in memory, sends nothing. */
package com.google.a.a.a;

/** Logger.LogLevel. */
public enum ao {
    VERBOSE, INFO, WARNING, ERROR
}
