/*
 * Stores the block a named code test runs, replacing any earlier block for that name, in the map
 * that CodeTestsHandler reports and changeVariation empties.
 */
package com.optimizely.editor.commands;

import com.google.gson.JsonObject;
import com.optimizely.Optimizely;
import com.optimizely.editor.EditorSocket;
import com.optimizely.views.ViewEditorBridge;

/** setCodeTest {name, value}: the block a code test runs. */
public final class SetCodeTestHandler implements CommandHandler {
    final ViewEditorBridge codeTests;
    final Optimizely optimizely;

    public SetCodeTestHandler(ViewEditorBridge codeTests, Optimizely optimizely) {
        this.codeTests = codeTests;
        this.optimizely = optimizely;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        String name = CommandHandler.string(command, "name");
        String value = CommandHandler.string(command, "value");
        // CommandHandler.string returns null both for a missing field and for a JSON null, so
        // either case lands here and nothing is stored.
        if (name == null || value == null) {
            optimizely.logAt(true, "OptimizelyEditor", "Code test without name or value");
            return;
        }
        codeTests.codeTests.put(name, value);
        // Logged as an ordinary message, while the branch above logs as an error.
        optimizely.logMessage("OptimizelyEditor", "Code test %1$s runs %2$s", name, value);
    }
}
