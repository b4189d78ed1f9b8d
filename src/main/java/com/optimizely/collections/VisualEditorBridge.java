package com.optimizely.collections;

import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The live-variable registry's link to the editor; the editor is set once it has loaded. */
public final class VisualEditorBridge {
    public final Optimizely optimizely;
    public EditorBridge editorModule;
    /** Live variable name to the value the editor or the variation gives it. */
    public final Map<String, String> variables = new ConcurrentHashMap<>();

    public VisualEditorBridge(Optimizely optimizely) {
        this.optimizely = optimizely;
    }
}
