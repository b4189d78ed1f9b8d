/* Stand-in for Google Analytics v3 for Android (not on Maven Central): keeps the hits in memory, sends nothing. */
package com.google.a.a.a;

/** GAUsage.Field: the API calls the library counts. */
public enum ai {
    SET_DRY_RUN, CONSTRUCT_APP_VIEW, CONSTRUCT_EVENT
}
