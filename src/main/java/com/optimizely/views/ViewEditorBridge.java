package com.optimizely.views;

import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;

/** The code-test registry's link to the editor; the editor is set once it has loaded. */
public final class ViewEditorBridge {
    public final Optimizely optimizely;
    public EditorBridge editorModule;

    public ViewEditorBridge(Optimizely optimizely) {
        this.optimizely = optimizely;
    }
}
