package com.optimizely.f.a.a;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.listeners.ViewHierarchy;

import java.util.HashMap;

/** getAll: the view tree of the foreground screen. */
public final class o implements CommandHandler {
    final Optimizely optimizely;
    final OptimizelyViewModule viewModule;
    final EditorBridge editor;

    public o(Optimizely optimizely, OptimizelyViewModule viewModule, EditorBridge editor) {
        this.optimizely = optimizely;
        this.viewModule = viewModule;
        this.editor = editor;
    }

    @Override
    public void handle(JsonObject command, com.optimizely.f.o socket) {
        Activity activity = viewModule.getForegroundActivity();
        if (activity != null) {
            ViewHierarchy.dispatchHierarchy(ViewHierarchy.getRootView(activity), optimizely, new HashMap<>(), editor);
        }
    }
}
