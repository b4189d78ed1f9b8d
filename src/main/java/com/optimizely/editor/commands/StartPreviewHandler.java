/*
 * Answers startPreview. When the command carries a variations object, the experiment-to-variation
 * map is parsed and handed to the editor module's preview manager, and then the preview settings
 * are applied.
 */
package com.optimizely.editor.commands;

import com.google.gson.JsonObject;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.editor.EditorSocket;
import com.optimizely.net.PreviewManager;

import java.util.Map;

/** startPreview {variations: {experimentId: variationId}}: leaves the editor for preview mode. */
public final class StartPreviewHandler implements CommandHandler {
    final Optimizely optimizely;
    final OptimizelyEditorModule editor;

    public StartPreviewHandler(Optimizely optimizely, OptimizelyEditorModule editor) {
        this.optimizely = optimizely;
        this.editor = editor;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        PreviewManager previewManager = editor.getPreviewManager();
        if (command.has("variations") && command.get("variations").isJsonObject()) {
            // The object is turned back into JSON text because parseSettings reads a string, for
            // example {"7":"9"}.
            Map<String, String> variations = PreviewManager.parseSettings(command.get("variations").toString());
            previewManager.setPreviewVariations(variations);
        }
        // Runs even without variations, applying whatever the preview manager already holds.
        previewManager.applyPreviewSettings();
    }
}
