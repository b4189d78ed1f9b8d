/*
 * Handles an editor command by asking the view module's fonts manager to send the app's fonts,
 * without reading the command's own fields.
 */
package com.optimizely.editor.commands;

import com.google.gson.JsonObject;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.editor.EditorSocket;

/** getAll: the fonts the app has. */
public final class FontsHandler implements CommandHandler {
    /**
     * Set once at construction; the fonts manager is looked up from it on each command rather than
     * kept.
     */
    final OptimizelyViewModule viewModule;

    public FontsHandler(OptimizelyViewModule viewModule) {
        this.viewModule = viewModule;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        viewModule.getFontsManager().sendFonts();
    }
}
