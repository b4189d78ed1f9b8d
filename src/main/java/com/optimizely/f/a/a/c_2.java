package com.optimizely.f.a.a;

import com.google.gson.JsonObject;
import com.optimizely.f.o;
import com.optimizely.views.ViewEditorBridge;

import java.util.HashMap;
import java.util.Map;

/** getAll: the code tests and the blocks set for them. */
public final class c_2 implements CommandHandler {
    final ViewEditorBridge codeTests;

    public c_2(ViewEditorBridge codeTests) {
        this.codeTests = codeTests;
    }

    @Override
    public void handle(JsonObject command, o socket) {
        Map<String, Object> message = new HashMap<>();
        message.put("action", "codeTests");
        message.put("codeTests", new HashMap<>(codeTests.codeTests));
        codeTests.editorModule.sendMap(message);
    }
}
