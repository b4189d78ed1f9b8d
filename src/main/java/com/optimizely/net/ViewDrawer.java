/*
 * Draws a view onto a canvas when run, then marks it drawn and notifies threads waiting on it.
 */
package com.optimizely.net;

import android.graphics.Canvas;
import android.view.View;

/**
 * Simple runnable to call draw on a view.
 */
final class ViewDrawer implements Runnable {

    final ViewSnapshotter owner;
    private final Canvas canvas;
    final View view;
    boolean drawn;

    public ViewDrawer(ViewSnapshotter owner, View view, Canvas canvas) {
        this.owner = owner;
        this.view = view;
        this.canvas = canvas;
    }

    @Override
    public final void run() {
        if (this.view != null) {
            this.view.draw(this.canvas);
        }
        // Set even for a null view, so a waiting thread still sees completion.
        drawn = true;
        synchronized(this) {
            this.notify();
        }
    }
}
