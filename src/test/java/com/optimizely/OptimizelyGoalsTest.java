package com.optimizely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sdkserver.SdkServer.param;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.optimizely.tracking.view.ViewSelector;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import sdkserver.SdkServer;

/** Goals of project 4711 (data/sdk/projects.json) reaching the SDK stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OptimizelyGoalsTest {
    /** A screen as the goals name it: a header and two buttons. */
    public static class VouchersListActivity extends Activity {
        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            LinearLayout list = new LinearLayout(this);
            list.addView(new TextView(this));
            list.addView(new Button(this));
            list.addView(new Button(this));
            setContentView(list);
        }
    }

    private SdkServer server;
    private String host;
    private Optimizely optimizely;

    @Before
    public void setUp() throws Exception {
        server = new SdkServer();
        host = server.start(0);
        System.setProperty("optimizely.host", host);
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Optimizely.instance = null;
        OptimizelyViewModule.sharedInstance = null;
        Optimizely.initialize("2f9a1c7e~4711", app);
        optimizely = Optimizely.getInstance();
        await(() -> Optimizely.getState() == SdkState.STARTED);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("optimizely.host");
    }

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
        return optimizely.storage.readTable(table).get().stream().map(row -> row.second)
                .filter(json -> json.contains(text)).collect(Collectors.toList());
    }

    private List<String> sent(String goal) {
        return server.hits("/event").stream().map(hit -> hit.query)
                .filter(query -> goal.equals(param(query, "n"))).collect(Collectors.toList());
    }

    private void flush() throws Exception {
        optimizely.flushTask.run();
        rows("optimizely_events", "");
        await(() -> optimizely.eventSender.sendTask == null);
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static ViewGroup list(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void tapGoalIsSentAndDeletedOrKeptForTheBackoff() throws Exception {
        Activity activity = Robolectric.buildActivity(VouchersListActivity.class).setup().get();
        View button = list(activity).getChildAt(2);
        // a goal stored while a send runs waits for the next flush: let the screen's view goal go first
        await(() -> sent("Vouchers viewed").size() == 1 && optimizely.eventSender.sendTask == null);

        tap(list(activity).getChildAt(1));
        tap(button);
        await(() -> sent("Voucher used").size() == 1 && rows("optimizely_events", "Voucher used").isEmpty());
        String query = sent("Voucher used").get(0);
        assertEquals("4711", param(query, "a"));
        assertEquals("3003", param(query, "g[]"));
        assertTrue(Arrays.asList("2011", "2012", "2013").contains(param(query, "x1002")));
        assertTrue(param(query, "tsent").matches("\\d+"));

        server.stop();
        tap(button);
        await(() -> rows("optimizely_events", "Voucher used").size() == 1 && optimizely.eventSender.sendTask == null);
        // the periodic flush resends at backoff counts 0, 2, 4, ..., 64: it fails at 0 and skips 1
        flush();
        server = new SdkServer();
        server.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        flush();
        assertEquals(Collections.emptyList(), sent("Voucher used"));
        flush();
        await(() -> sent("Voucher used").size() == 1 && rows("optimizely_events", "Voucher used").isEmpty());
    }

    @Test
    public void viewGoalAndSessionEndAreSent() throws Exception {
        ActivityController<VouchersListActivity> screen = Robolectric.buildActivity(VouchersListActivity.class).setup();
        await(() -> sent("Vouchers viewed").size() == 1 && optimizely.eventSender.sendTask == null);
        assertEquals("3004", param(sent("Vouchers viewed").get(0), "g[]"));
        assertFalse(Optimizely.isInBackground());

        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        screen.pause();
        assertTrue(Optimizely.isInBackground());
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        await(() -> rows("optimizely_events", "MOBILE_SESSION").size() == 1);

        screen.resume();
        await(() -> sent("MOBILE_SESSION").size() == 1 && sent("Vouchers viewed").size() == 2);
        String session = sent("MOBILE_SESSION").get(0);
        assertEquals("3005", param(session, "g[]"));
        assertEquals("12", param(session, "v"));
    }

    @Test
    public void metricsGoInOneBatchAndAreDeleted() throws Exception {
        optimizely.logError(true, "Test", "Tag", "failed %s", "once");
        Optimizely.flushEvents();
        await(() -> server.hits("/").stream().anyMatch(hit -> hit.path.equals("/") && hit.body.contains("ErrorOccurred"))
                && rows("optimizely_time_series_events", "").isEmpty());
        List<String> batches = server.hits("/").stream().filter(hit -> hit.path.equals("/")).map(hit -> hit.body)
                .collect(Collectors.toList());
        assertEquals(1, batches.size());
        for (String metric : Arrays.asList("StartSuccess", "ExperimentActivated", "ErrorOccurred")) {
            assertTrue(metric, batches.get(0).contains(metric));
        }
    }

    @Test
    public void selectorsFindTheScreensViewsAndIdsRoundTrip() throws Exception {
        Activity activity = Robolectric.buildActivity(VouchersListActivity.class).setup().get();
        OptimizelyViewModule views = (OptimizelyViewModule) optimizely.viewModule;
        ViewSelector selector = views.getIdManager();
        View header = list(activity).getChildAt(0);
        View second = list(activity).getChildAt(2);

        String path = "se.syrenor.itinerary.VouchersListActivity@content>LinearLayout>Button:nth-of-type(2)";
        assertEquals(Collections.singletonList(second), selector.select(path));
        assertTrue(selector.matches(second, path));
        assertFalse(selector.matches(list(activity).getChildAt(1), path));
        assertEquals("VouchersListActivity@content>LinearLayout>Button:nth-of-type(2)", selector.getSelector(second));
        assertEquals("VouchersListActivity@root", selector.getSelector(activity.getWindow().getDecorView()));
        assertTrue(selector.select("OtherActivity@content>LinearLayout").isEmpty());

        views.setOptimizelyId("trip_header", header);
        assertEquals("trip_header", selector.getSelector(header));
        assertEquals(Collections.singletonList(header), selector.select("trip_header"));
        assertEquals(Collections.singletonList(header), selector.select("VouchersListActivity@#trip_header"));
        second.setId(42);
        assertEquals(Collections.singletonList(second), selector.select("42"));
    }
}
