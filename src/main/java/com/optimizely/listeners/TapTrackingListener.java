/*
 * Touch listener for use outside edit mode that forwards each event to the wrapped listener. On a
 * finger down, it records a tap conversion through the client's event sender and attaches
 * TapTrackingCallback to flush once the record completes.
 */
package com.optimizely.listeners;

import android.view.MotionEvent;
import android.view.View;

final class TapTrackingListener implements View.OnTouchListener {

    final GoalHandler outer;
    private final View.OnTouchListener delegate;
    private int lastEventHash;
    private final String optimizelyId;

    TapTrackingListener(GoalHandler outer, View.OnTouchListener delegate, String optimizelyId) {
        this.outer = outer;
        this.delegate = delegate;
        this.optimizelyId = optimizelyId;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean res = false;
        // Re-entrancy guard: a nested call with the event already in progress returns false
        // without recording.
        if (event.hashCode() != lastEventHash) {
            lastEventHash = event.hashCode();
            try {
                res = delegate != null && delegate.onTouch(view, event);
            } finally {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    outer.client.eventSender.trackTouchEvent(optimizelyId).addHandler(
                            new TapTrackingCallback(this));
                }
            }
            lastEventHash = 0;
        }
        return res;
    }
}
