package com.optimizely.fonts;

import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;

import java.util.HashMap;
import java.util.Map;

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

    /** Lists the app's fonts to the editor. */
    public void sendFonts() {
        Map<String, Object> message = new HashMap<>();
        message.put("action", "fonts");
        message.put("fonts", source.listFonts());
        editor.sendMap(message);
    }
}
