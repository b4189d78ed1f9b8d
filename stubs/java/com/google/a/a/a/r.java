/* Stand-in for Google Analytics v3 for Android (not on Maven Central): keeps the hits in memory, sends nothing. */
package com.google.a.a.a;

/** GAServiceManager: the dispatcher singleton; here it only counts dispatch requests. */
public final class r {
    private static final r INSTANCE = new r();
    private int dispatches;

    public static r a() {
        return INSTANCE;
    }

    /** Dispatch the pending hits (they are kept in memory). */
    public void d() {
        dispatches++;
    }
}
