package com.optimizely.f.a.a;

import com.google.gson.JsonObject;
import com.optimizely.collections.VisualEditorBridge;
import com.optimizely.f.o;

import java.util.HashMap;
import java.util.Map;

/** getAll: the live variables and their values. */
public final class l implements CommandHandler {
    final VisualEditorBridge variables;

    public l(VisualEditorBridge variables) {
        this.variables = variables;
    }

    @Override
    public void handle(JsonObject command, o socket) {
        Map<String, Object> message = new HashMap<>();
        message.put("action", "variables");
        message.put("variables", new HashMap<>(variables.variables));
        variables.editorModule.sendMap(message);
    }
}
