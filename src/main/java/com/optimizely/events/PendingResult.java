/*
 * Holds a one-shot result that a worker completes or cancels, letting callers either register
 * handlers or poll for the value. The volatile status moves from pending (1) to completed (4) or
 * cancelled (8), and isDone tests those two bits. Handlers registered before the end are queued,
 * run once when complete or cancel fires, then dropped; handlers added afterwards run at once on
 * the caller's thread with the stored outcome. complete, cancel, addHandler and handler dispatch
 * are synchronized on the instance, while the get methods spin on the volatile status.
 */
package com.optimizely.events;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class PendingResult<T> implements Future<T> {

    /**
     * Shared results that are already completed with a null payload, so handlers added to them
     * fire immediately with false or true.
     */
    public static final PendingResult<Long> FAILED = new PendingResult<>(false);
    public static final PendingResult<Long> SUCCEEDED = new PendingResult<>(true);

    volatile int status;
    private final List<ResultHandler<T>> handlers;
    private boolean success;
    private T payload;

    public PendingResult() {
        handlers = new ArrayList<>();
        status = 1;
        payload = null;
        success = false;
    }

    private PendingResult(boolean status) {
        handlers = new ArrayList<>();
        this.status = 4;
        payload = null;
        success = status;
    }

    /**
     * Only the first completion or cancel takes effect. Handlers run on the caller's thread, once.
     */
    public final synchronized void complete(boolean status, T obj) {
        if (!isDone()) {
            payload = obj;
            success = status;
            // Status is written after payload and success, so a thread spinning in get that sees
            // the volatile done status also sees both values.
            this.status = 4;
            for (ResultHandler<T> handler : handlers) {
                handler.onResult(status, obj);
            }
            handlers.clear();
        }
    }

    public final synchronized PendingResult<T> addHandler(ResultHandler<T> handler) {
        if (isDone()) {
            if (status == 8) {
                handler.onCancelled();
            } else if (status == 4) {
                handler.onResult(success, payload);
            }
        } else {
            handlers.add(handler);
        }
        return this;
    }

    /**
     * Always returns true, even when the result had already finished and nothing changed; the
     * argument is not read.
     */
    public final synchronized boolean cancel(boolean b) {
        if (!isDone()) {
            status = 8;
            success = false;
            notifyHandlers();
        }
        return true;
    }

    public final boolean isCancelled() {
        return status == 8;
    }

    public final boolean isDone() {
        // Masks bits 4 and 8, so pending (1) gives 0, while both 4 and 8 count as done.
        return (status & 0xc) != 0;
    }

    /**
     * Spins with Thread.yield instead of blocking. Handlers have already run on completion, so
     * none runs again here.
     */
    public final T get() {
        while (!isDone()) {
            Thread.yield();
        }
        notifyHandlers();
        return payload;
    }

    public final T get(long l, TimeUnit unit) {
        // Deadline in nanoseconds; when it passes first, the payload is returned while still null,
        // with no exception thrown.
        long endTime = unit.toNanos(l) + System.nanoTime();
        for (;;) {
            if (isDone()) {
                notifyHandlers();
            } else if (System.nanoTime() < endTime) {
                Thread.yield();
                continue;
            } else {
                for (ResultHandler<T> handler : handlers) {
                }
            }
            break;
        }
        return payload;
    }

    private synchronized void notifyHandlers() {
        if (status == 8) {
            for (ResultHandler<T> handler : handlers) {
                handler.onCancelled();
            }
        } else if (status == 4) {
            for (ResultHandler<T> handler : handlers) {
                handler.onResult(success, payload);
            }
        }
        handlers.clear();
    }

    public final boolean isSuccess() {
        get();
        return success;
    }

    public final String toString() {
        return "Result{mStatus=" + status + ", mPayload=" + payload + ", mSuccess=" + success + ", mHandlersCount=" + handlers.size() + '}';
    }

}
