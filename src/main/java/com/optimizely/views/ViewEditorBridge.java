package com.optimizely.views;

import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The code-test registry's link to the editor; the editor is set once it has loaded. */
public final class ViewEditorBridge {
    public final Optimizely optimizely;
    public EditorBridge editorModule;
    /** Code test name to the block the editor set for it. */
    public final Map<String, String> codeTests = new ConcurrentHashMap<>();

    public ViewEditorBridge(Optimizely optimizely) {
        this.optimizely = optimizely;
    }
}
