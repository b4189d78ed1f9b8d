/*
 * Answers the editor's getAll command by having the view module's assets object send the asset
 * list through the editor bridge; no field of the command is read.
 */
package com.optimizely.editor.commands;

import com.google.gson.JsonObject;
import com.optimizely.EditorBridge;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.editor.EditorSocket;

/** getAll: the app's assets and the cached ones. */
public final class AssetsHandler implements CommandHandler {
    final EditorBridge editor;
    final OptimizelyViewModule viewModule;

    public AssetsHandler(EditorBridge editor, OptimizelyViewModule viewModule) {
        this.editor = editor;
        this.viewModule = viewModule;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        // The reply goes through the bridge given at construction rather than through the socket
        // argument.
        viewModule.getAssets().sendAssets(editor);
    }
}
