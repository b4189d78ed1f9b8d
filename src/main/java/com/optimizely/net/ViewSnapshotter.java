package com.optimizely.net;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.RunMode;
import com.optimizely.data.DeviceInfo;
import com.optimizely.listeners.ViewHierarchy;
import com.optimizely.ThreadPools;

import java.util.HashMap;

/**
 * Class to generate json view tree and corresponding screenshot for the editor
 */
public final class ViewSnapshotter {

    private final boolean enabled;
    final OptimizelyEditorModule editorModule;
    OptimizelyViewModule viewModule;
    /**
     * Volatile, so a write on one thread is seen by other threads without locking.
     */
    volatile Bitmap bitmap;
    volatile Canvas canvas;
    /** Last orientation we sent to the editor. */
    int lastOrientation;
    SnapshotStream bitmapStream;
    final Optimizely optimizely;
    long throttleUntil;

    AsyncTask<Void, Void, Void> snapshotTask;

    public ViewSnapshotter(Optimizely optimizely,
                           OptimizelyEditorModule editorModule,
                           OptimizelyViewModule viewModule) {
        // Starts undefined, so the first call normally sends the real orientation.
        lastOrientation = Configuration.ORIENTATION_UNDEFINED;
        this.viewModule = viewModule;
        this.enabled = true;
        this.optimizely = optimizely;
        this.editorModule = editorModule;
    }

    /**
     * Send the orientation to the editor. Does nothing if we are not in edit mode.
     * Skips sending an unchanged orientation unless forced.
     *
     */
    public final void sendOrientation(boolean forceSend) {
        // Orientation messages go out only in edit mode.
        if (Optimizely.getMode() != RunMode.EDIT) {
            return;
        }

        int orientation = optimizely.context.getResources().getConfiguration().orientation;
        if (orientation == lastOrientation && !forceSend) {
            return;
        }

        HashMap<String, Object> message = new HashMap<>();
        message.put("action", "deviceOrientation");
        message.put("orientation", orientation);
        editorModule.sendMap(message);
        // Recorded only after sending, so a skipped call never changes the value compared against.
        lastOrientation = orientation;
    }

    /**
     * Starts snapshotting the view if Optimizely is started and in edit mode
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final AsyncTask<Void, Void, Void> startSnapshot() {

        if (!enabled || !optimizely.isStarted() || !optimizely.isEditMode()) {
            return null;
        }

        // Every accepted call pushes the window forward, even when an existing task is reused. A
        // call at t ms sets this to t + 500.
        throttleUntil = System.currentTimeMillis() + 500;

        // See if we can re-use an existing snapshot task.
        if (snapshotTask != null) {
            return snapshotTask;
        }

        snapshotTask = new SnapshotTask(this);

        // Runs on the ThreadPools executor instead of AsyncTask's default. executeOnExecutor needs
        // API 11, hence the TargetApi.
        snapshotTask.executeOnExecutor(ThreadPools.executor());

        return snapshotTask;
    }

    /**
     * Generate a json representation for the view
     *
     * @param view to get json representation of
     * @return JSONObject representing given view with all of its child views and  attributes
     */
    JsonObject buildViewJson(View view) {
        // Null or excluded views become an empty object. It is still added to the parent, so array
        // positions match child indices.
        if(view == null || !ViewHierarchy.shouldInclude(view, optimizely)) {
            return new JsonObject();
        }

        JsonArray childJsonArray = new JsonArray();

        if(view instanceof ViewGroup) {
            ViewGroup viewGroup = ((ViewGroup)view);
            // Children are built depth-first, before the parent's own fields.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                JsonObject childJson = buildViewJson(child);
                childJsonArray.add(childJson);
            }
        }

        JsonObject parentJson = new JsonObject();

        // add id

        String id = viewModule.getIdManager().getSelector(view);
        // The id is left out when the id manager has none for this view.
        if (id != null) {
            parentJson.addProperty("id", id);
        }

        // add children from recursion above

        parentJson.add("children", childJsonArray);

        // add frame content

        Rect rect = ViewHierarchy.getBounds(view, optimizely);

        // Bounds are multiplied by the scale and truncated toward zero. A left of 101 at scale 1.5
        // gives 151.
        float scale = DeviceInfo.getScale(optimizely.context);

        JsonObject frameJson = new JsonObject();
        frameJson.addProperty("left", (int)(rect.left * scale));
        frameJson.addProperty("top", (int)(rect.top * scale));
        // Width and height are scaled separately, so left+width can differ by one from the scaled
        // right edge. Left 1, width 1 at scale 1.5 gives 1+1=2, against 3.
        frameJson.addProperty("width", (int)(rect.width() * scale));
        frameJson.addProperty("height", (int)(rect.height() * scale));

        parentJson.add("frame", frameJson);

        return parentJson;
    }
}
