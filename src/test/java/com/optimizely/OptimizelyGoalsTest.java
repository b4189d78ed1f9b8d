/*
 * Checks the goals of project 4711 as the app's trip screen triggers them, and their delivery to
 * an SdkServer that records every HTTP hit. A single BackendServer serves the whole class, while
 * each test gets a new SdkServer and a fresh SDK singleton. tripScreen() starts the SDK through
 * MainActivity and waits for the "Trip viewed" goal, after which tests tap views, advance the
 * looper or run flushes. Sent goals are read back from the server's /event query strings, and
 * goals still pending are read from the SDK's storage tables. The server is stopped and restarted
 * on the same port to exercise the resend backoff.
 */
package com.optimizely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sdkserver.SdkServer.param;

import android.Manifest;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import com.optimizely.tracking.view.ViewSelector;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import no.apollo.itinerary.release.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import sdkserver.SdkServer;
import se.syrenor.itinerary.MainActivity;
import se.syrenor.itinerary.model.TripSettings;

/** The goals of project 4711 (data/sdk/projects.json) on the app's trip screen, sent to the SDK stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OptimizelyGoalsTest {
    /**
     * The selector of the second RadioButton in the tab group, written from the activity's simple
     * name and the path of view class names below its content frame. The selectors test also
     * accepts it with the package prefix added.
     */
    private static final String FAVOURITES_TAB =
            "MainActivity@content>DrawerLayout>FrameLayout>FrameLayout>LinearLayout>RadioGroup>RadioButton:nth-of-type(2)";
    /**
     * Static, so one backend serves every test in the class. Its base URL is published as a system
     * property before any activity is built.
     */
    private static BackendServer backend;
    private SdkServer server;
    private String host;
    private Optimizely optimizely;

    @BeforeClass
    public static void startBackend() {
        backend = BackendServer.start();
        System.setProperty("itinerary.baseUrl", backend.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        // Port 0 lets the server pick a free port. The returned host is kept so that a restarted
        // server can reuse the same port while the host property still names it.
        host = server.start(0);
        System.setProperty("optimizely.host", host);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Both singletons are cleared, so each test's MainActivity builds a new SDK and view
        // module instead of reusing state from the previous test.
        Optimizely.instance = null;
        OptimizelyViewModule.sharedInstance = null;
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared so that a later test class does not inherit this test's server address.
        System.clearProperty("optimizely.host");
    }

    /** MainActivity starts the SDK; once the data file is in, the trip screen's view goal goes out. */
    private ActivityController<MainActivity> tripScreen() throws Exception {
        TripSettings settings = new TripSettings();
        settings.tripName = "Crete";
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), settings)).create();
        // MainActivity's create step starts the SDK. The instance is taken right after create, and
        // the rest of the lifecycle runs only once the state is STARTED.
        optimizely = Optimizely.getInstance();
        await(() -> Optimizely.getState() == SdkState.STARTED);
        screen.start().postCreate(null).resume().visible();
        // a goal stored while a send runs waits for the next flush
        await(() -> sent("Trip viewed").size() == 1 && optimizely.eventSender.sendTask == null);
        return screen;
    }

    /**
     * Polls the condition every 10 ms for up to 10 seconds and fails with "timed out" after that.
     * Each round idles the main looper first, so work posted to the main thread can run between
     * checks.
     */
    private static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** The stored rows of a table whose JSON holds the text. */
    private List<String> rows(String table, String text) {
        // Each stored row is a pair whose second element is its JSON. Rows are kept when that JSON
        // contains the text, and an empty text keeps every row.
        return optimizely.storage.readTable(table).get().stream().map(row -> row.second)
                .filter(json -> json.contains(text)).collect(Collectors.toList());
    }

    private List<String> sent(String goal) {
        // Keeps the /event hits whose query parameter n equals the goal's name.
        return server.hits("/event").stream().map(hit -> hit.query)
                .filter(query -> goal.equals(param(query, "n"))).collect(Collectors.toList());
    }

    private void flush() throws Exception {
        // Runs the periodic flush task directly instead of waiting for its schedule, then waits
        // until the send it may start has ended.
        optimizely.flushTask.run();
        rows("optimizely_events", "");
        await(() -> optimizely.eventSender.sendTask == null);
    }

    private static void tap(View view) {
        // A DOWN followed by an UP at (1,1), both with time 0, so the view receives a complete
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void tapGoalIsSentAndDeletedOrKeptForTheBackoff() throws Exception {
        MainActivity main = tripScreen().get();
        View favourites = main.findViewById(R.id.Favourites);

        // Overview is tapped first and produces no goal, so exactly one "Favourites opened" event
        // is expected. The sent row must also leave the events table.
        tap(main.findViewById(R.id.Overview));
        tap(favourites);
        await(() -> sent("Favourites opened").size() == 1 && rows("optimizely_events", "Favourites").isEmpty());
        String query = sent("Favourites opened").get(0);
        // a is the project id, g[] is the goal id 3003, x1002 is the variation of experiment 1002
        // (any of its three) and tsent must be all digits.
        assertEquals("4711", param(query, "a"));
        assertEquals("3003", param(query, "g[]"));
        assertTrue(Arrays.asList("2011", "2012", "2013").contains(param(query, "x1002")));
        assertTrue(param(query, "tsent").matches("\\d+"));

        server.stop();
        tap(favourites);
        // With the server down, the send fails and the goal stays as exactly one stored row.
        await(() -> rows("optimizely_events", "Favourites").size() == 1 && optimizely.eventSender.sendTask == null);
        // the periodic flush resends at backoff counts 0, 2, 4, ..., 64: it fails at 0 and skips 1
        flush();
        server = new SdkServer();
        server.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        flush();
        // The second flush falls on a skipped backoff count, so nothing may reach the restarted
        // server yet.
        assertEquals(Collections.emptyList(), sent("Favourites opened"));
        flush();
        await(() -> sent("Favourites opened").size() == 1 && rows("optimizely_events", "Favourites").isEmpty());
    }

    @Test
    public void viewGoalAndSessionEndAreSent() throws Exception {
        ActivityController<MainActivity> screen = tripScreen();
        // The goal that tripScreen already waited for carries goal id 3004.
        assertEquals("3004", param(sent("Trip viewed").get(0), "g[]"));
        assertFalse(Optimizely.isInBackground());

        // 12 seconds pass in the foreground before the pause. The session event later reports them
        // as v=12.
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        screen.pause();
        assertTrue(Optimizely.isInBackground());
        // 31 seconds in the background make the SDK store a MOBILE_SESSION row. It is only written
        // to the table here and is not sent.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        await(() -> rows("optimizely_events", "MOBILE_SESSION").size() == 1);

        screen.resume();
        // Resuming sends the stored session under goal id 3005 and also repeats the trip screen's
        // view goal, which brings its count to 2.
        await(() -> sent("MOBILE_SESSION").size() == 1 && sent("Trip viewed").size() == 2);
        String session = sent("MOBILE_SESSION").get(0);
        assertEquals("3005", param(session, "g[]"));
        assertEquals("12", param(session, "v"));
    }

    @Test
    public void metricsGoInOneBatchAndAreDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the SDK straight from the token without an activity, then logs one error so that
        // an ErrorOccurred metric joins the start metrics.
        Optimizely.initialize("2f9a1c7e~4711", app);
        optimizely = Optimizely.getInstance();
        await(() -> Optimizely.getState() == SdkState.STARTED);
        optimizely.logError(true, "Test", "Tag", "failed %s", "once");
        Optimizely.flushEvents();
        // Metrics go to the root path. The wait also requires the time-series table to be empty,
        // which shows the batch was deleted once it was sent.
        await(() -> server.hits.stream().anyMatch(hit -> hit.path.equals("/")) && rows("optimizely_time_series_events", "").isEmpty());
        // The hits are filtered to those whose path is exactly "/", and there must be exactly one
        // such batch holding all three metric names.
        List<String> batches = server.hits("/").stream().filter(hit -> hit.path.equals("/")).map(hit -> hit.body)
                .collect(Collectors.toList());
        assertEquals(1, batches.size());
        for (String metric : Arrays.asList("StartSuccess", "ExperimentActivated", "ErrorOccurred")) {
            assertTrue(metric, batches.get(0).contains(metric));
        }
    }

    @Test
    public void selectorsFindTheScreensViewsAndIdsRoundTrip() throws Exception {
        MainActivity main = tripScreen().get();
        OptimizelyViewModule views = (OptimizelyViewModule) optimizely.viewModule;
        ViewSelector selector = views.getIdManager();
        View favourites = main.findViewById(R.id.Favourites);

        // A selector with the package-qualified activity name finds the same single view as the
        // unqualified form that getSelector returns.
        assertEquals(Collections.singletonList(favourites), selector.select("se.syrenor.itinerary." + FAVOURITES_TAB));
        assertTrue(selector.matches(favourites, FAVOURITES_TAB));
        assertFalse(selector.matches(main.findViewById(R.id.Overview), FAVOURITES_TAB));
        assertEquals(FAVOURITES_TAB, selector.getSelector(favourites));
        // The decor view is addressed as the activity's root rather than by a path.
        assertEquals("MainActivity@root", selector.getSelector(main.getWindow().getDecorView()));
        assertTrue(selector.select("VouchersListActivity@content>DrawerLayout").isEmpty());
        // A numeric resource id given as a string also works as a selector.
        assertEquals(Collections.singletonList(favourites), selector.select(String.valueOf(R.id.Favourites)));

        View tabs = (View) favourites.getParent();
        // After an id is set, getSelector returns the bare id, and the id can begin a compound
        // selector after "#".
        views.setOptimizelyId("trip_tabs", tabs);
        assertEquals("trip_tabs", selector.getSelector(tabs));
        assertEquals(Collections.singletonList(tabs), selector.select("trip_tabs"));
        assertEquals(Collections.singletonList(favourites), selector.select("MainActivity@#trip_tabs>RadioButton:nth-of-type(2)"));
    }
}
