/*
 * Runs one editor screenshot in the background. It waits out the owner's throttle time, has a
 * ViewDrawer paint the root view on the main thread while this thread blocks, then sends the PNG
 * as Base64 with the view tree, followed by the orientation. The bitmap, canvas and stream are
 * kept on the owner and reused by later tasks.
 */
package com.optimizely.net;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import com.google.gson.JsonObject;
import com.optimizely.data.DeviceInfo;
import com.optimizely.listeners.ViewHierarchy;

/**
 * Once the snapshotter's throttle window has passed, draws the foreground screen (on the main
 * thread) at the editor's scale and sends the PNG with the screen's view tree to the editor.
 */
final class SnapshotTask extends AsyncTask<Void, Void, Void> {
    final ViewSnapshotter owner;

    SnapshotTask(ViewSnapshotter owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            long wait;
            // throttleUntil is read again after every sleep, so a window that was moved later
            // during the sleep is waited out as well.
            while ((wait = owner.throttleUntil - System.currentTimeMillis()) > 0) {
                Thread.sleep(wait);
            }
            Activity activity = owner.viewModule.getForegroundActivity();
            View root = activity == null ? null : ViewHierarchy.getRootView(activity);
            // A view with no size has nothing to draw; the finally block still runs on this early
            // return.
            if (root == null || root.getWidth() == 0 || root.getHeight() == 0) {
                return null;
            }
            float scale = DeviceInfo.getScale(owner.optimizely.context);
            // Each side is at least 1 pixel because createBitmap rejects 0. A 1-pixel-wide view at
            // scale 0.5 gives 0, which is raised to 1.
            int width = Math.max(1, (int) (root.getWidth() * scale));
            int height = Math.max(1, (int) (root.getHeight() * scale));
            // The bitmap and its pre-scaled canvas are rebuilt only when the scaled size changes;
            // otherwise the previous ones are drawn over.
            if (owner.bitmap == null || owner.bitmap.getWidth() != width || owner.bitmap.getHeight() != height) {
                owner.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                owner.canvas = new Canvas(owner.bitmap);
                owner.canvas.scale(scale, scale);
            }
            // Clears to transparent so the previous snapshot's pixels do not show through.
            owner.bitmap.eraseColor(0);
            ViewDrawer drawer = new ViewDrawer(owner, root, owner.canvas);
            synchronized (drawer) {
                new Handler(Looper.getMainLooper()).post(drawer);
                // Polls in 100 ms steps until the drawer marks itself drawn on the main thread.
                while (!drawer.drawn) {
                    drawer.wait(100);
                }
            }
            owner.bitmapStream = new SnapshotStream();
            owner.bitmap.compress(Bitmap.CompressFormat.PNG, 100, owner.bitmapStream);
            JsonObject message = new JsonObject();
            message.addProperty("action", "screenshot");
            message.addProperty("image", Base64.encodeToString(owner.bitmapStream.toByteArray(), Base64.NO_WRAP));
            message.add("viewTree", owner.buildViewJson(root));
            owner.editorModule.sendObjectImmediate(message);
            owner.sendOrientation(false);
        } catch (InterruptedException e) {
            owner.optimizely.logAt(true, "OptimizelyScreenshot", "Screenshot interrupted");
        } finally {
            // Runs on every exit, including the early return and an interruption.
            owner.snapshotTask = null;
        }
        return null;
    }
}
