/*
 * Applies the preview settings through the callback's editor module, once posted to the callback's
 * view.
 */
package com.optimizely;

final class PreviewApplyRunnable implements Runnable {

    final PreviewSettingsCallback callback;

    PreviewApplyRunnable(PreviewSettingsCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        callback.activity.editorModule.getPreviewManager().applyPreviewSettings();
    }

}
