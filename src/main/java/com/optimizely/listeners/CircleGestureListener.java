/*
 * Wraps a view's existing touch listener to spot a circle drawn with one finger and, when the run
 * mode is NORMAL, show the editor module's preview. attach installs the wrapper. onTouch passes
 * each event to the wrapped listener first, then to handleTouchAction, which records move samples
 * between a down and an up. On the up, isCircular judges the recorded path by its centroid and by
 * how far the samples stray from the mean radius.
 */
package com.optimizely.listeners;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.optimizely.OptimizelyEditorModule;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.Optimizely;
import com.optimizely.RunMode;

import java.util.ArrayList;
import java.util.List;

public final class CircleGestureListener implements View.OnTouchListener {

    /**
     * Hash of the event now being handled, or 0 when idle. A re-entrant call with the same event
     * is skipped, so it is neither forwarded nor recorded twice.
     */
    private int lastEventHash;
    private final View.OnTouchListener delegate;
    private OptimizelyEditorModule editorModule;
    private final List<Pair<Float, Float>> points = new ArrayList<Pair<Float, Float>>();
    private final Optimizely goalHandler;
    private final OptimizelyViewModule viewModule;
    /**
     * Gesture state: 0 before any down, 1 while recording after a down, 2 once the up is seen. A
     * second up without a new down does nothing.
     */
    private int phase = 0;

    private CircleGestureListener(View.OnTouchListener delegate, Optimizely goalHandler,
            OptimizelyEditorModule editorModule, OptimizelyViewModule viewModule) {
        this.delegate = delegate;
        this.editorModule = editorModule;
        this.goalHandler = goalHandler;
        this.viewModule = viewModule;
    }

    public static void attach(View view, Optimizely goalHandler,
            OptimizelyEditorModule editorModule, OptimizelyViewModule viewModule) {
        final View.OnTouchListener existing = GoalHandler.findTouchListener(view, goalHandler);
        // Views already wrapped by this class or by TapTrackingListener are left alone, so
        // repeated attach calls do not stack wrappers.
        if (!(existing instanceof CircleGestureListener) && !(existing instanceof TapTrackingListener)) {
            view.setOnTouchListener(new CircleGestureListener(existing, goalHandler, editorModule, viewModule));
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean res = false;
        if (event.hashCode() != lastEventHash) {
            lastEventHash = event.hashCode();
            // Gesture tracking sits in finally, so it runs even when the wrapped listener throws.
            // Only the wrapped listener's return value decides whether the event is consumed.
            try {
                res = delegate != null && delegate.onTouch(view, event);
            } finally {
                handleTouchAction(event);
            }
            lastEventHash = 0;
        }
        return res;
    }

    private void handleTouchAction(MotionEvent event) {
        if (goalHandler.isEnabledForDevice()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    points.clear();
                    phase = 1;
                    break;
                case MotionEvent.ACTION_UP:
                    if (phase == 1) {
                        phase = 2;
                        if (isCircular() && Optimizely.getMode() == RunMode.NORMAL) {
                            editorModule.getPreviewManager().showPreview();
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (phase == 1) {
                        // Moves arrive batched: historical samples come first in time order, then
                        // the current position, so the list keeps the path's order.
                        final int i = event.getHistorySize();
                        for (int index = 0; index < i; index++) {
                            final Pair<Float, Float> point = new Pair<Float, Float>(
                                    event.getHistoricalX(index), event.getHistoricalY(index));
                            points.add(point);
                        }
                        final Pair<Float, Float> point = new Pair<Float, Float>(event.getX(), event.getY());
                        points.add(point);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    /* fall */
                default:
                    /* no-op */
                    break;
            }
        }
    }

    private boolean isCircular() {
        if (points.size() < 10) {
            return false;
        }
        float mean_x = 0f;
        float mean_y = 0f;
        for (final Pair<Float, Float> p : points) {
            mean_x += p.first;
            mean_y += p.second;
        }
        mean_x /= points.size();
        mean_y /= points.size();
        // Mean distance from the centroid in pixels. Paths averaging under 100 from it are
        // rejected as too small.
        float avg_radius = 0f;
        for (final Pair<Float, Float> p : points) {
            avg_radius += Math.sqrt(Math.pow(p.first - mean_x, 2) + Math.pow(p.second - mean_y, 2));
        }
        avg_radius /= points.size();
        if (avg_radius < 100f) {
            return false;
        }
        // Mean relative deviation of each distance from the mean radius. With mean radius 100 and
        // distances alternating 80 and 120, each term is 0.2, so error is 0.2 and the strict test
        // below rejects the path.
        float error = 0f;
        for (final Pair<Float, Float> p : points) {
            final double dist = Math.sqrt(Math.pow(p.first - mean_x, 2) + Math.pow(p.second - mean_y, 2));
            error += Math.abs(avg_radius - dist) / avg_radius;
        }
        error /= points.size();
        // 20% error
        return error < 0.2;
    }
}
