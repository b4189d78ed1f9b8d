/*
 * Boots the SDK for each test against a local SdkServer. setUp starts the server, points the
 * optimizely.host property at it, clears the static SDK and module singletons, initializes with
 * the project from projectId(), then waits until the SDK reports STARTED. Subclasses open
 * activities with a deep link through open(), which waits again for the project to finish loading,
 * and read state through variationOf and preview. tearDown drains the main looper, stops the
 * server and clears the singletons so the next test builds its own.
 */
package com.optimizely;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import sdkserver.SdkServer;

/** The SDK started as the app starts it, against its stand-in server, for the edit and preview tests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class SdkModeTestBase {
    SdkServer server;
    Optimizely optimizely;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        // server.start(0) returns the host the SDK should reach; it is set before initialize is
        // called, so the SDK started below already sees it.
        System.setProperty("optimizely.host", server.start(0));
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Clearing the singletons makes initialize build a fresh SDK instead of finding one left
        // by an earlier test in the same process.
        Optimizely.instance = null;
        OptimizelyViewModule.sharedInstance = null;
        OptimizelyEditorModule.sharedInstance = null;
        // The key is a fixed prefix followed by the project id, so a subclass that overrides
        // projectId() starts with another project.
        Optimizely.initialize("2f9a1c7e~" + projectId(), app);
        optimizely = Optimizely.getInstance();
        // await pumps the main looper until the state is STARTED and fails after ten seconds.
        await(() -> Optimizely.getState() == SdkState.STARTED);
    }

    @After
    public void tearDown() throws Exception {
        // a screenshot still under way draws on this test's main looper
        for (long end = System.currentTimeMillis() + 700; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
        }
        server.stop();
        System.clearProperty("optimizely.host");
        // the modules are built once per process; the next test's SDK gets its own
        OptimizelyViewModule.sharedInstance = null;
        OptimizelyEditorModule.sharedInstance = null;
        // Resets ModeController's setup with nulls, so it holds nothing from this test's SDK.
        ModeController.setup(null, null, null);
    }

    /** The project of data/sdk/projects.json the SDK starts with. */
    String projectId() {
        return "4711";
    }

    /**
     * Polls the condition every 10 ms and idles the main looper between checks, so posted
     * callbacks can change what it reads; the assertion fails with "timed out" once ten seconds
     * pass without the condition holding.
     */
    static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** An app screen opened by the link; the SDK restarts in its mode. */
    ActivityController<Activity> open(String link) throws Exception {
        // The link arrives as the VIEW intent's data; the screen shows a single Hello text view.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
        TextView hello = new TextView(screen.get());
        hello.setText("Hello");
        screen.get().setContentView(hello);
        // Drives the screen through start, postCreate, resume and visible, as a real launch would.
        screen.start().postCreate(null).resume().visible();
        // Waits both for the project load to end and for the SDK to be back in STARTED, since the
        // link restarts it.
        await(() -> !optimizely.projectManager.loading && Optimizely.getState() == SdkState.STARTED);
        return screen;
    }

    String variationOf(String experimentId) {
        // If experiments has no entry for the id, get returns null and the call throws a
        // NullPointerException.
        return optimizely.projectManager.experiments.get(experimentId).getActiveVariation().getVariationId();
    }

    String preview() {
        // Returns null when no preview settings are stored under that key.
        return optimizely.previewManager.settings.getString("com.optimizely.PREVIEW_SETTINGS", null);
    }

    static String text(View row, int id) {
        // Casts to TextView; a missing id gives null and throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
