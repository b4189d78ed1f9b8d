/*
 * Answers getView by finding the foreground screen's view with the command's selector and replying
 * with a "view" message. Its details hold the id, class name, scaled frame, alpha and visibility,
 * plus the text and colour for text views. A selector that matches nothing is logged and gets no
 * reply.
 */
package com.optimizely.editor.commands;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.data.DeviceInfo;
import com.optimizely.editor.EditorSocket;
import com.optimizely.listeners.ViewHierarchy;

import java.util.HashMap;
import java.util.Map;

/** getView {id}: one view's class, frame and the properties setViewProperty changes. */
public final class GetViewHandler implements CommandHandler {
    final Optimizely optimizely;
    final OptimizelyViewModule viewModule;
    final EditorBridge editor;

    public GetViewHandler(Optimizely optimizely, OptimizelyViewModule viewModule, EditorBridge editor) {
        this.optimizely = optimizely;
        this.viewModule = viewModule;
        this.editor = editor;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        String id = CommandHandler.string(command, "id");
        View view = CommandHandler.findView(viewModule, id);
        if (view == null) {
            optimizely.logAt(true, "OptimizelyEditor", "No view %1$s", id);
            return;
        }
        Map<String, Object> details = new HashMap<>();
        details.put("id", id);
        details.put("className", viewModule.getIdManager().getClassName(view));
        // The bounds are multiplied by the device scale below and truncated to whole numbers: with
        // scale 2.5 a left of 10 gives 25, and with scale 1.5 a width of 33 gives 49, not 49.5.
        Rect rect = ViewHierarchy.getBounds(view, optimizely);
        float scale = DeviceInfo.getScale(optimizely.context);
        Map<String, Object> frame = new HashMap<>();
        frame.put("left", (int) (rect.left * scale));
        frame.put("top", (int) (rect.top * scale));
        frame.put("width", (int) (rect.width() * scale));
        frame.put("height", (int) (rect.height() * scale));
        details.put("frame", frame);
        details.put("alpha", view.getAlpha());
        // Only VISIBLE and GONE are tested; every other value is reported as "invisible", the same
        // words setViewProperty accepts.
        details.put("visibility", view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.GONE ? "gone" : "invisible");
        if (view instanceof TextView) {
            details.put("text", ((TextView) view).getText().toString());
            // The mask drops the alpha byte and %06x pads to six hex digits, so 0xFF00FF00 becomes
            // "#00ff00", a form setViewProperty can parse back.
            details.put("textColor", String.format("#%06x", ((TextView) view).getCurrentTextColor() & 0xffffff));
        }
        Map<String, Object> message = new HashMap<>();
        message.put("action", "view");
        message.put("details", details);
        editor.sendMap(message);
    }
}
