package com.optimizely.editor.commands;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.editor.EditorSocket;

import java.util.List;

/** Does what one editor command asks; runs on the main thread. */
public interface CommandHandler {
    void handle(JsonObject command, EditorSocket socket);

    /** The command's string field, or null. */
    static String string(JsonObject command, String name) {
        return command.has(name) && !command.get(name).isJsonNull() ? command.get(name).getAsString() : null;
    }

    /** The foreground screen's view the editor names by its selector, or null. */
    static View findView(OptimizelyViewModule viewModule, String id) {
        Activity activity = viewModule.getForegroundActivity();
        if (id == null || activity == null) {
            return null;
        }
        List<View> views = viewModule.getIdManager().select(id);
        return views == null || views.isEmpty() ? null : views.get(0);
    }
}
