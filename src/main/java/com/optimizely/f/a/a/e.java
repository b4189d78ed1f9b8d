package com.optimizely.f.a.a;

import com.google.gson.JsonObject;
import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.f.o;

import java.util.HashMap;
import java.util.Map;

/** The visual changes made with setViewProperty: getAll reports them, clearChanges undoes them. */
public final class e implements CommandHandler {
    final Optimizely optimizely;
    final EditorBridge editor;
    final OptimizelyViewModule viewModule;

    public e(Optimizely optimizely, EditorBridge editor, OptimizelyViewModule viewModule) {
        this.optimizely = optimizely;
        this.editor = editor;
        this.viewModule = viewModule;
    }

    @Override
    public void handle(JsonObject command, o socket) {
        if ("clearChanges".equals(CommandHandler.string(command, "action"))) {
            n.clearChanges();
            if (viewModule != null) {
                editor.sendScreenShotToEditor();
            }
        }
        Map<String, Object> message = new HashMap<>();
        message.put("action", "viewChanges");
        message.put("changes", n.describeChanges());
        editor.sendMap(message);
    }
}
