/*
 * Answers getAll by sending the view tree of the foreground screen, starting at its root view,
 * through the editor bridge. With no foreground screen, nothing is sent.
 */
package com.optimizely.editor.commands;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.editor.EditorSocket;
import com.optimizely.listeners.ViewHierarchy;

import java.util.HashMap;

/** getAll: the view tree of the foreground screen. */
public final class ViewTreeHandler implements CommandHandler {
    final Optimizely optimizely;
    final OptimizelyViewModule viewModule;
    final EditorBridge editor;

    public ViewTreeHandler(Optimizely optimizely, OptimizelyViewModule viewModule, EditorBridge editor) {
        this.optimizely = optimizely;
        this.viewModule = viewModule;
        this.editor = editor;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        Activity activity = viewModule.getForegroundActivity();
        if (activity != null) {
            // A new empty map is passed on each call, so nothing from an earlier dispatch carries
            // into this one.
            ViewHierarchy.dispatchHierarchy(ViewHierarchy.getRootView(activity), optimizely, new HashMap<>(), editor);
        }
    }
}
