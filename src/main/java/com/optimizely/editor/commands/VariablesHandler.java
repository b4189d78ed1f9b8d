/*
 * Answers getAll with a "variables" message that maps each live variable name to the value
 * setVariable or changeVariation last put in the bridge.
 */
package com.optimizely.editor.commands;

import com.google.gson.JsonObject;
import com.optimizely.collections.VisualEditorBridge;
import com.optimizely.editor.EditorSocket;

import java.util.HashMap;
import java.util.Map;

/** getAll: the live variables and their values. */
public final class VariablesHandler implements CommandHandler {
    final VisualEditorBridge variables;

    public VariablesHandler(VisualEditorBridge variables) {
        this.variables = variables;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        Map<String, Object> message = new HashMap<>();
        message.put("action", "variables");
        // A copy, so the message does not hold the bridge's live map.
        message.put("variables", new HashMap<>(variables.variables));
        variables.editorModule.sendMap(message);
    }
}
