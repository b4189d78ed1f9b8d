package com.optimizely.f.a.a;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.gson.JsonObject;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.f.o;

/** highlightView {id}: lays a translucent colour over the view the editor points at, for a while. */
public final class g implements CommandHandler {
    static final long DURATION_MS = 1500;

    @Override
    public void handle(JsonObject command, o socket) {
        final View view = CommandHandler.findView((OptimizelyViewModule) socket.e.viewModule,
                CommandHandler.string(command, "id"));
        if (view == null) {
            return;
        }
        final Drawable highlight = new ColorDrawable(0x663F8EFC);
        highlight.setBounds(0, 0, view.getWidth(), view.getHeight());
        view.getOverlay().add(highlight);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.getOverlay().remove(highlight);
            }
        }, DURATION_MS);
    }
}
