package com.optimizely.collections;

import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;

/** The live-variable registry's link to the editor; the editor is set once it has loaded. */
public final class VisualEditorBridge {
    public final Optimizely optimizely;
    public EditorBridge editorModule;

    public VisualEditorBridge(Optimizely optimizely) {
        this.optimizely = optimizely;
    }
}
