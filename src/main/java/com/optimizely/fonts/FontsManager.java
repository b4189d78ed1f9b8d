package com.optimizely.fonts;

import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;

/** The fonts the visual editor may apply, held by the view module for the editor's font command. */
public final class FontsManager {
    final Optimizely optimizely;
    final EditorBridge editor;
    final FontSource source;

    public FontsManager(Optimizely optimizely, EditorBridge editor, FontSource source) {
        this.optimizely = optimizely;
        this.editor = editor;
        this.source = source;
    }
}
