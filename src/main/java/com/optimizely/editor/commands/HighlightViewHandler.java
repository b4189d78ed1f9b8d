/*
 * Answers highlightView by finding the named view on the foreground screen, drawing a translucent
 * rectangle over it through its overlay, and removing that rectangle after DURATION_MS. An unknown
 * selector does nothing and is not logged.
 */
package com.optimizely.editor.commands;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.gson.JsonObject;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.editor.EditorSocket;

/** highlightView {id}: lays a translucent colour over the view the editor points at, for a while. */
public final class HighlightViewHandler implements CommandHandler {
    static final long DURATION_MS = 1500;

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        final View view = CommandHandler.findView((OptimizelyViewModule) socket.optimizely.viewModule,
                CommandHandler.string(command, "id"));
        if (view == null) {
            return;
        }
        final Drawable highlight = new ColorDrawable(0x663F8EFC);
        // The bounds are in the view's own coordinates, so the colour covers the view from its
        // top-left corner across its current width and height.
        highlight.setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getOverlay().add(highlight);
        // Posted on the view, so removal runs 1500 ms later on the main thread; each call removes
        // only its own drawable, so overlapping highlights end one at a time.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.getOverlay().remove(highlight);
            }
        }, DURATION_MS);
    }
}
