package com.optimizely;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's shared background pool. Tasks on it wait for each other (the data file fetch waits for
 * the cache load), so the pool grows instead of queueing.
 */
public final class ThreadPools {

    private static ExecutorService executor;

    public static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "Optimizely");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return executor;
    }
}
