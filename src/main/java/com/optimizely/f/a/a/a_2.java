package com.optimizely.f.a.a;

import com.google.gson.JsonObject;
import com.optimizely.EditorBridge;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.f.o;

/** getAll: the app's assets and the cached ones. */
public final class a_2 implements CommandHandler {
    final EditorBridge editor;
    final OptimizelyViewModule viewModule;

    public a_2(EditorBridge editor, OptimizelyViewModule viewModule) {
        this.editor = editor;
        this.viewModule = viewModule;
    }

    @Override
    public void handle(JsonObject command, o socket) {
        viewModule.getAssets().sendAssets(editor);
    }
}
