package com.optimizely.f.a.a;

import com.google.gson.JsonObject;
import com.optimizely.f.o;
import com.optimizely.net.ViewSnapshotter;

/** getAll, getScreenshot: a screenshot of the foreground screen with its view tree. */
public final class j implements CommandHandler {
    final ViewSnapshotter snapshotter;

    public j(ViewSnapshotter snapshotter) {
        this.snapshotter = snapshotter;
    }

    @Override
    public void handle(JsonObject command, o socket) {
        snapshotter.startSnapshot();
    }
}
