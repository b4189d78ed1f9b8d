/*
 * Checks how the SDK starts, stops and refreshes against an SdkServer, both when MainActivity
 * starts it and when a token is given directly. start() clears the singleton, registers a listener
 * that records "started" or the failure reason in told, starts the SDK and waits until a callback
 * arrives or the state leaves STARTING. Each test then inspects the state, the listener's calls,
 * the experiments and the recorded server hits. Tests cover a normal start, malformed and killed
 * projects, refreshes, a cached data file, timeouts, forced variations, session attributes and
 * user ids.
 */
package com.optimizely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;

import com.optimizely.data.PreferencesProvider;
import com.optimizely.integration.IntegrationEvent;
import com.optimizely.integration.IntegrationListener;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import sdkserver.SdkServer;
import se.syrenor.itinerary.MainActivity;
import se.syrenor.itinerary.model.TripSettings;

/** The SDK started as MainActivity starts it, against the SDK stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OptimizelyStartTest {
    private SdkServer server;
    private BackendServer backend;
    /**
     * Tracks whether the server is still running, because the cached-data test stops it itself and
     * tearDown must not stop it a second time.
     */
    private boolean serverUp;
    private Activity activity;
    /**
     * A copy-on-write list tolerates callbacks adding entries while the test thread reads or
     * clears it.
     */
    private final List<String> told = new CopyOnWriteArrayList<>();
    private final IntegrationListener listener = new IntegrationListener() {
        @Override public void onOptimizelyStarted() { told.add("started"); }
        @Override public void onOptimizelyFailedToStart(String reason) { told.add(reason); }
        @Override public void onGoalTriggered(String description, List<IntegrationEvent> experiments) { }
    };

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        System.setProperty("optimizely.host", server.start(0));
        serverUp = true;
        backend = BackendServer.start();
        System.setProperty("itinerary.baseUrl", backend.baseUrl());
        // The activity supplies the application context that the SDK is initialised with and that
        // the user-id lookups use.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the install-time grant of the manifest's INTERNET permission
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Optimizely.instance = null;
    }

    @After
    public void tearDown() {
        if (serverUp) {
            server.stop();
        }
        System.clearProperty("optimizely.host");
        backend.stop();
    }

    /** The main screen starts the SDK with the token of assets/optimizely.properties; or the token given. */
    private Optimizely start(String token) throws Exception {
        // The singleton is cleared on every call, so a test may call start several times and get a
        // new SDK each time.
        Optimizely.instance = null;
        Optimizely.addNotificationListener(listener);
        // Cleared after registering, so that only callbacks from this start remain in the list.
        told.clear();
        if (token == null) {
            Robolectric.buildActivity(MainActivity.class,
                    MainActivity.createIntent(activity, new TripSettings())).setup();
        } else {
            Optimizely.initialize(token, activity.getApplication());
        }
        // The wait ends on either signal. A malformed token leaves the state at NOT_STARTED with
        // no callback, while a project with no running experiments reports a reason and stays in
        // STARTING.
        await(() -> !told.isEmpty() || Optimizely.getState() != SdkState.STARTING);
        return Optimizely.getInstance();
    }

    private static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void startsWithRunningExperimentsAndReportsThem() throws Exception {
        Optimizely optimizely = start(null);

        assertEquals(SdkState.STARTED, Optimizely.getState());
        assertEquals(Arrays.asList("started"), told);
        assertEquals(new HashSet<>(Arrays.asList("1001", "1002")), optimizely.projectManager.runningExperiments.keySet());
        assertTrue(Arrays.asList("2011", "2012", "2013").contains(
                optimizely.projectManager.experiments.get("1002").getActiveVariation().getVariationId()));

        Optimizely.flushEvents();
        // A flush must produce two /event hits plus a root-path hit carrying the StartSuccess
        // metric. The first event is the visitor event for project 4711.
        await(() -> server.hits("/event").size() == 2
                && server.hits.stream().anyMatch(hit -> hit.path.equals("/") && hit.body.contains("StartSuccess")));
        String visit = server.hits("/event").get(0).query;
        assertEquals("4711", SdkServer.param(visit, "a"));
        assertEquals("visitor-event", SdkServer.param(visit, "n"));
    }

    @Test
    public void malformedTokenOrNoRunningExperimentDoesNotStart() throws Exception {
        // A token without '~' does not start the SDK and must not contact the server at all.
        start("4711");
        assertEquals(SdkState.NOT_STARTED, Optimizely.getState());
        assertTrue(server.hits.isEmpty());

        // The project part 4712 has no running experiment, so the SDK stays in STARTING and
        // reports that reason once.
        start("2f9a1c7e~4712");
        assertEquals(SdkState.STARTING, Optimizely.getState());
        assertEquals(Arrays.asList("Optimizely is not starting because there are no running experiments."), told);
    }

    @Test
    public void refreshesOnItsIntervalAndOnReload() throws Exception {
        start(null);
        String dataFile = "/json/android/4711.json";
        // Starting fetches the data file exactly once.
        assertEquals(1, server.hits(dataFile).size());

        // Advancing the looper by 120 seconds must trigger one refresh. The wait also requires the
        // load to finish before the reload is issued.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        await(() -> server.hits(dataFile).size() == 2 && !Optimizely.getInstance().projectManager.loading);

        Optimizely.reloadProjectData();
        // A reload fetches the data file once more, for a third fetch in total.
        await(() -> server.hits(dataFile).size() == 3);
    }

    @Test
    public void startsFromTheCachedDataFileWhenTheServerIsDown() throws Exception {
        // The first start fetches and stores the data file. The second start then has only that
        // stored copy to go on.
        start(null);
        server.stop();
        serverUp = false;

        Optimizely optimizely = start(null);
        assertEquals(SdkState.STARTED, Optimizely.getState());
        // Both running experiments come from the stored data file.
        assertEquals(2, optimizely.projectManager.runningExperiments.size());
    }

    @Test
    public void killedProjectIsStoppedAtStart() throws Exception {
        start("2f9a1c7e~4713");

        assertEquals(SdkState.STOPPED, Optimizely.getState());
        assertEquals(Arrays.asList("Optimizely start was cancelled by the kill switch"), told);
        // A killed project stops before its data file is ever requested.
        assertTrue(server.hits("/json/android/4713.json").isEmpty());
    }

    @Test
    public void killSwitchCheckAndDataFileGiveUpAtTheirTimeouts() throws Exception {
        // The socket is bound but never accepts, so connections to it get no answer. The start
        // must give up on the kill-switch check and on the data file within 8 seconds in total.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            // This test overrides the host property after setUp, and tearDown clears it again.
            System.setProperty("optimizely.host", "http://127.0.0.1:" + silent.getLocalPort());
            long begin = System.currentTimeMillis();
            start("2f9a1c7e~4711");
            assertTrue(System.currentTimeMillis() - begin < 8000);
        }
    }

    @Test
    public void userIdOverridesAndListeners() throws Exception {
        Optimizely.instance = null;
        // The forced variation is set before initialize, and the started SDK must then show 2013
        // as the active variation of experiment 1002.
        Optimizely.setForcedVariation("2013", "1002");
        Optimizely.initialize("2f9a1c7e~4711", activity.getApplication());
        await(() -> Optimizely.getState() == SdkState.STARTED && Optimizely.getInstance().integrationRegistry.started);
        Optimizely optimizely = Optimizely.getInstance();
        assertEquals("2013", optimizely.projectManager.experiments.get("1002").getActiveVariation().getVariationId());
        assertEquals(new HashSet<>(Arrays.asList("1001", "1002")), Optimizely.getActiveExperiments().keySet());

        Optimizely.setSessionAttribute("tier", "gold");
        assertEquals("gold", optimizely.projectManager.sessionAttributes.get("tier"));
        // Setting a null value removes the attribute, which leaves the map empty.
        Optimizely.setSessionAttribute("tier", null);
        assertTrue(optimizely.projectManager.sessionAttributes.isEmpty());

        // The SDK has already started, so adding the listener reports "started" at once.
        Optimizely.addNotificationListener(listener);
        assertEquals(Arrays.asList("started"), told);

        String userId = Optimizely.getUserId(activity);
        // The generated user id must survive a restart of the SDK.
        start(null);
        assertEquals(userId, Optimizely.getUserId(activity));
        // Once the OptimizelyPPID preference is set, the next start uses it as the user id instead
        // of the generated one.
        PreferencesProvider.getPreferences(activity).putString("OptimizelyPPID", "ppid-7");
        start(null);
        assertNotEquals(userId, Optimizely.getUserId(activity));
        assertEquals("ppid-7", Optimizely.getUserId(activity));
    }
}
