package com.optimizely.editor.commands;

import com.google.gson.JsonObject;
import com.optimizely.editor.EditorSocket;
import com.optimizely.net.ViewSnapshotter;

/** getAll, getScreenshot: a screenshot of the foreground screen with its view tree. */
public final class ScreenshotHandler implements CommandHandler {
    final ViewSnapshotter snapshotter;

    public ScreenshotHandler(ViewSnapshotter snapshotter) {
        this.snapshotter = snapshotter;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        snapshotter.startSnapshot();
    }
}
