/*
 * Touch listener for edit mode that forwards events to the wrapped listener and reports a tap to
 * the editor on each finger down.
 */
package com.optimizely.listeners;

import android.view.MotionEvent;
import android.view.View;

final class TapGoalListener implements View.OnTouchListener {

    final GoalHandler outer;
    private final View.OnTouchListener delegate;
    private final String optimizelyId;
    private int lastEventHash;

    TapGoalListener(GoalHandler outer, View.OnTouchListener delegate, String optimizelyId) {
        this.outer = outer;
        this.delegate = delegate;
        this.optimizelyId = optimizelyId;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean res = false;
        // A re-entrant call for the same event is skipped, so a tap is reported once even if the
        // delegate dispatches it back here.
        if (event.hashCode() != lastEventHash) {
            lastEventHash = event.hashCode();
            try {
                res = delegate != null && delegate.onTouch(view, event);
            } finally {
                // The report is sent from finally, after the delegate runs, even when the delegate
                // throws.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    outer.sendEventMap(GoalType.MOBILE_TAP, optimizelyId);
                }
            }
            lastEventHash = 0;
        }
        return res;
    }
}
