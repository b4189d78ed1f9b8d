/*
 * Drives the SDK's edit mode from the test side for project 4714. connect() starts an
 * EditorServer, points the optimizely.host property at it and opens the edit deep link, then
 * records the selector of the screen's first text view. Each test then sends editor commands and
 * takes the SDK's replies from the server's per-action queues through answer(). The tests check
 * device info, screenshots and the view tree, view edits and their reset, variation and variable
 * changes, the switch to preview, selector lookup when an id is shared, where taps are sent, and
 * the asset listing.
 */
package com.optimizely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import editor.EditorServer;

/** Edit mode against the editor stand-in, which the SDK's host setting names. */
public class EditModeTest extends SdkModeTestBase {
    /**
     * Holds the commands sent to the SDK and the replies it receives, kept per action name. It is
     * replaced before every test and stopped after it.
     */
    EditorServer editor;
    ActivityController<Activity> screen;
    /**
     * The first child of the activity's content frame. Its text is "Hello" before any edit.
     */
    TextView hello;
    /**
     * The selector the SDK itself assigns to hello. Editor messages use it to address the view,
     * and tap events are matched against it.
     */
    String helloId;

    @Override
    String projectId() {
        return "4714";
    }

    @Before
    public void connect() throws Exception {
        // The host property is read before it is overwritten, so the EditorServer is built with
        // the previous host. The address returned by start() then becomes the host the SDK
        // connects to when the screen opens.
        editor = new EditorServer(System.getProperty("optimizely.host"));
        System.setProperty("optimizely.host", editor.start());
        screen = open("optly4714://edit");
        // Waits for the editor's socket before cycling the activity, so the pause and resume
        // happen while the editor is connected.
        await(editor::connected);
        screen.pause().resume();
        // The content frame's child 0 is the app's text view. The selector comes from the view
        // module's id manager, the same one that answers the editor.
        hello = (TextView) ((android.view.ViewGroup) screen.get().findViewById(android.R.id.content)).getChildAt(0);
        helloId = ((OptimizelyViewModule) optimizely.viewModule).getIdManager().getSelector(hello);
    }

    @After
    public void disconnect() throws Exception {
        editor.stop();
    }

    /**
     * Waits until at least one message for the action has arrived, then removes the oldest one.
     * Repeated calls therefore consume replies in arrival order, and a reply taken by one call is
     * not seen again.
     */
    JsonObject answer(String action) throws Exception {
        await(() -> !editor.received(action).isEmpty());
        return editor.received(action).remove(0);
    }

    /**
     * Takes alternating keys and values and needs an even count. For example, fields("id", "x",
     * "property") reaches i = 2 and reads index 3, which is out of bounds.
     */
    static JsonObject fields(String... keysAndValues) {
        JsonObject fields = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            fields.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return fields;
    }

    @Test
    public void editorReadsAndChangesTheScreen() throws Exception {
        // The part of the token after '~' is 4714, which matches projectId(). device_id must
        // follow the token, and its value is not checked.
        assertTrue(editor.connects.get(0).startsWith("/socket/device?token=2f9a1c7e~4714&device_id="));
        // One getAll request answers with several messages. This test takes deviceInfo, screenshot
        // and viewHierarchy, while assetsAreCachedAndListed takes assets and fonts from its own
        // getAll.
        editor.send("getAll", null);
        JsonObject device = answer("deviceInfo");
        assertEquals("no.apollo.itinerary.release", device.get("appIdentifier").getAsString());
        assertEquals("1.5.0", device.get("sdkVersion").getAsString());
        assertEquals("4714", device.get("projectId").getAsString());
        editor.send("getScreenshot", null);
        JsonObject shot = answer("screenshot");
        assertTrue(shot.get("image").getAsString().startsWith("iVBOR"));
        assertTrue(shot.getAsJsonObject("viewTree").getAsJsonObject("frame").get("width").getAsInt() > 0);
        assertTrue(answer("viewHierarchy").toString().contains(helloId));

        editor.send("getView", fields("id", helloId));
        assertEquals("Hello", answer("view").getAsJsonObject("details").get("text").getAsString());
        // The property change is applied asynchronously on the screen, so the test waits for the
        // text instead of asserting right away. clearChanges must then restore the original
        // "Hello".
        editor.send("setViewProperty", fields("id", helloId, "property", "text", "value", "Hi"));
        await(() -> "Hi".contentEquals(hello.getText()));
        editor.send("clearChanges", null);
        await(() -> "Hello".contentEquals(hello.getText()));

        // Both commands are sent back to back. The test waits only for the variable, then checks
        // that the variation change to 2012 for experiment 1002 is in place as well.
        editor.send("changeVariation", fields("experimentId", "1002", "variationId", "2012"));
        editor.send("setVariable", fields("name", "headerHeight", "value", "300"));
        await(() -> "300".equals(optimizely.projectManager.runningVariables.get("headerHeight")));
        assertEquals("2012", optimizely.projectManager.experiments.get("1002").getActiveVariation().getVariationId());

        editor.send("startPreview", null);
        // startPreview must both switch the run mode to PREVIEW and drop the editor connection.
        await(() -> Optimizely.getMode() == RunMode.PREVIEW && !editor.connected());
    }

    @Test
    public void editorFindsAViewUnderAnIdSharedByTwoRows() throws Exception {
        OptimizelyViewModule views = (OptimizelyViewModule) optimizely.viewModule;
        ViewGroup content = screen.get().findViewById(android.R.id.content);
        LinearLayout row = new LinearLayout(screen.get());
        TextView price = new TextView(screen.get());
        price.setText("12 EUR");
        row.addView(price);
        // After these additions the content frame holds hello at index 0, the row with the price
        // at index 1 and an empty LinearLayout at index 2.
        content.addView(row);
        content.addView(new LinearLayout(screen.get()));
        views.setOptimizelyId("row", row);
        // Both the row holding the price and the empty layout at index 2 get the id "row". The
        // price's selector must still lead to the price and not to the empty duplicate.
        views.setOptimizelyId("row", content.getChildAt(2));

        editor.send("getView", fields("id", views.getIdManager().getSelector(price)));
        assertEquals("12 EUR", answer("view").getAsJsonObject("details").get("text").getAsString());
    }

    @Test
    public void tapGoesToTheEditorInsteadOfTheEventServer() throws Exception {
        // The number of event hits is taken before the tap. If the count is unchanged after a
        // flush, the tap went to the editor only.
        int events = server.hits("/event").size();
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched, which is enough for the SDK to report a tap to the
        // editor.
        hello.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        await(() -> editor.received("event").stream().map(event -> event.getAsJsonObject("details"))
                .anyMatch(tap -> tap.get("type").getAsString().equals("tap")
                        && tap.get("optimizelyId").getAsString().equals(helloId)));
        Optimizely.flushEvents();
        assertEquals(events, server.hits("/event").size());
    }

    @Test
    public void assetsAreCachedAndListed() throws Exception {
        // Waits until the asset file is cached under the cache directory's optimizely_assets
        // folder, so the listing requested next can include green.png.
        File cached = new File(optimizely.context.getCacheDir(), "optimizely_assets/green.png");
        await(cached::isFile);
        editor.send("getAll", null);
        String assets = answer("assets").get("assets").toString();
        assertTrue(assets.contains("optimizely.properties") && assets.contains("green.png"));
        assertTrue(answer("fonts").toString().contains("VistaSanAltBol.ttf"));
    }
}
