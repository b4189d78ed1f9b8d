package com.optimizely.f.a.a;

import com.google.gson.JsonObject;
import com.optimizely.Optimizely;
import com.optimizely.f.o;
import com.optimizely.views.ViewEditorBridge;

/** setCodeTest {name, value}: the block a code test runs. */
public final class h implements CommandHandler {
    final ViewEditorBridge codeTests;
    final Optimizely optimizely;

    public h(ViewEditorBridge codeTests, Optimizely optimizely) {
        this.codeTests = codeTests;
        this.optimizely = optimizely;
    }

    @Override
    public void handle(JsonObject command, o socket) {
        String name = CommandHandler.string(command, "name");
        String value = CommandHandler.string(command, "value");
        if (name == null || value == null) {
            optimizely.logAt(true, "OptimizelyEditor", "Code test without name or value");
            return;
        }
        codeTests.codeTests.put(name, value);
        optimizely.logMessage("OptimizelyEditor", "Code test %1$s runs %2$s", name, value);
    }
}
