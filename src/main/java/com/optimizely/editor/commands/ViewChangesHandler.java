/*
 * Reports the recorded setViewProperty changes as a "viewChanges" message. For the clearChanges
 * command it first undoes them all, so the reply then carries an empty list.
 */
package com.optimizely.editor.commands;

import com.google.gson.JsonObject;
import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.editor.EditorSocket;

import java.util.HashMap;
import java.util.Map;

/** The visual changes made with setViewProperty: getAll reports them, clearChanges undoes them. */
public final class ViewChangesHandler implements CommandHandler {
    final Optimizely optimizely;
    final EditorBridge editor;
    final OptimizelyViewModule viewModule;

    public ViewChangesHandler(Optimizely optimizely, EditorBridge editor, OptimizelyViewModule viewModule) {
        this.optimizely = optimizely;
        this.editor = editor;
        this.viewModule = viewModule;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        // The handler tells its commands apart by the action field, since one instance can be
        // registered under several action names.
        if ("clearChanges".equals(CommandHandler.string(command, "action"))) {
            SetViewPropertyHandler.clearChanges();
            // A fresh screenshot goes to the editor only when a view module is present; the
            // restore above runs either way.
            if (viewModule != null) {
                editor.sendScreenShotToEditor();
            }
        }
        Map<String, Object> message = new HashMap<>();
        message.put("action", "viewChanges");
        message.put("changes", SetViewPropertyHandler.describeChanges());
        editor.sendMap(message);
    }
}
