/*
 * Answers getAll with a "codeTests" message that maps each code test name to the block
 * SetCodeTestHandler stored for it, sent through the bridge's editor module.
 */
package com.optimizely.editor.commands;

import com.google.gson.JsonObject;
import com.optimizely.editor.EditorSocket;
import com.optimizely.views.ViewEditorBridge;

import java.util.HashMap;
import java.util.Map;

/** getAll: the code tests and the blocks set for them. */
public final class CodeTestsHandler implements CommandHandler {
    final ViewEditorBridge codeTests;

    public CodeTestsHandler(ViewEditorBridge codeTests) {
        this.codeTests = codeTests;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        Map<String, Object> message = new HashMap<>();
        message.put("action", "codeTests");
        // Copied so the message holds its own map, apart from the live one that setCodeTest and
        // changeVariation edit.
        message.put("codeTests", new HashMap<>(codeTests.codeTests));
        codeTests.editorModule.sendMap(message);
    }
}
