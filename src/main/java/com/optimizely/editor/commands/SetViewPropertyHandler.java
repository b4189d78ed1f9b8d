/*
 * Changes one property of a view on the foreground screen and records the change. Each change is
 * keyed by the selector and the property joined with a space. The first time a key is seen, a
 * restorer holding the view's value from before any change is kept, so clearChanges puts back the
 * original even after several edits. The two static maps are shared by every instance and are read
 * by ViewChangesHandler and ChangeVariationHandler; EditorSocket runs every handler on the main
 * thread.
 */
package com.optimizely.editor.commands;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.editor.EditorSocket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * setViewProperty {id, property, value}: changes a view of the foreground screen. Properties:
 * text, textColor, backgroundColor ("#rrggbb"), alpha, visibility (visible, invisible, gone).
 * The changes are kept with the way back to each view's first value, for clearChanges.
 */
public final class SetViewPropertyHandler implements CommandHandler {
    /** "id property" to the change, in the order made. */
    static final Map<String, Map<String, Object>> changes = new LinkedHashMap<>();
    /** "id property" to what puts the first value back. */
    static final Map<String, Runnable> restorers = new LinkedHashMap<>();

    final Optimizely optimizely;
    final OptimizelyViewModule viewModule;

    public SetViewPropertyHandler(Optimizely optimizely, OptimizelyViewModule viewModule) {
        this.optimizely = optimizely;
        this.viewModule = viewModule;
    }

    @Override
    public void handle(JsonObject command, EditorSocket socket) {
        String id = CommandHandler.string(command, "id");
        String property = CommandHandler.string(command, "property");
        String value = CommandHandler.string(command, "value");
        // findView already returns null for a null id or when there is no foreground screen, so
        // this one check covers those cases along with a missing property or value.
        View view = CommandHandler.findView(viewModule, id);
        if (view == null || property == null || value == null) {
            optimizely.logAt(true, "OptimizelyEditor", "No view %1$s to set %2$s on", id, property);
            return;
        }
        // For id v1 and property alpha the key is "v1 alpha".
        String key = id + " " + property;
        // Captured before apply so it holds the value the view had before this command; capturing
        // afterwards would restore the new value.
        Runnable restorer = restorer(view, property);
        try {
            apply(view, property, value);
        } catch (IllegalArgumentException e) {
            optimizely.logAt(true, "OptimizelyEditor", "Cannot set %1$s to %2$s", property, value);
            return;
        }
        // Keeps the first restorer: setting text to "B" and then to "C" still restores the text
        // from before "B".
        if (!restorers.containsKey(key)) {
            restorers.put(key, restorer);
        }
        Map<String, Object> change = new LinkedHashMap<>();
        change.put("id", id);
        change.put("property", property);
        change.put("value", value);
        // Replacing an existing key in a LinkedHashMap keeps its first position, so the list shows
        // the latest value at the place of the first change.
        changes.put(key, change);
    }

    private static void apply(View view, String property, String value) {
        if ("text".equals(property) && view instanceof TextView) {
            ((TextView) view).setText(value);
        } else if ("textColor".equals(property) && view instanceof TextView) {
            ((TextView) view).setTextColor(Color.parseColor(value));
        } else if ("backgroundColor".equals(property)) {
            view.setBackgroundColor(Color.parseColor(value));
        } else if ("alpha".equals(property)) {
            view.setAlpha(Float.parseFloat(value));
        } else if ("visibility".equals(property)) {
            // Any value other than "gone" or "invisible" makes the view visible.
            view.setVisibility("gone".equals(value) ? View.GONE : "invisible".equals(value) ? View.INVISIBLE : View.VISIBLE);
        } else {
            // Reached for an unknown property, or for text or textColor on a view that is not a
            // TextView.
            throw new IllegalArgumentException(property);
        }
    }

    private static Runnable restorer(final View view, String property) {
        if ("text".equals(property) && view instanceof TextView) {
            final CharSequence text = ((TextView) view).getText();
            return () -> ((TextView) view).setText(text);
        } else if ("textColor".equals(property) && view instanceof TextView) {
            // Keeps the whole colour state list, so restoring brings back the per-state colours
            // that setTextColor with a single colour replaced.
            final android.content.res.ColorStateList colors = ((TextView) view).getTextColors();
            return () -> ((TextView) view).setTextColor(colors);
        } else if ("backgroundColor".equals(property)) {
            final Drawable background = view.getBackground();
            return () -> view.setBackground(background);
        } else if ("alpha".equals(property)) {
            final float alpha = view.getAlpha();
            return () -> view.setAlpha(alpha);
        }
        // Any other property also ends here, but apply rejects those, so such a restorer is never
        // kept.
        final int visibility = view.getVisibility();
        return () -> view.setVisibility(visibility);
    }

    /** The changes made, in order. */
    static List<Map<String, Object>> describeChanges() {
        return new ArrayList<>(changes.values());
    }

    /** Puts every changed view back as it was. */
    static void clearChanges() {
        // Runs in the order the keys were first changed.
        for (Runnable restorer : restorers.values()) {
            restorer.run();
        }
        // Emptied after running, so a second call restores nothing and later edits start fresh.
        restorers.clear();
        changes.clear();
    }
}
