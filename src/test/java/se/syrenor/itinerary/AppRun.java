/*
 * Shared base for tests that run the app's screens against a local BackendServer and SdkServer.
 * Both are started once per class, and their addresses are handed over through system properties.
 * After each test, finishBackgroundWork waits for both AsyncTask pools to drain. waitFor drives
 * the main looper while polling. The other helpers start the next activity from a started intent,
 * count backend GETs, store a saved trip through the content provider, and read or click list rows
 * by their label text.
 */
package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import sdkserver.SdkServer;

import no.apollo.itinerary.release.R;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import se.syrenor.itinerary.fragment.menu.MenuFragment;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.view.storage.contract.TripContract;

/** Runs the app against the backend stand-in: helpers the start-path tests share. */
abstract class AppRun {
    static BackendServer backend;
    static SdkServer sdk;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Started once for the whole class; its base URL goes into itinerary.baseUrl before any
        // activity is built.
        backend = BackendServer.start();
        System.setProperty("itinerary.baseUrl", backend.baseUrl());
        // MainActivity starts the A/B-testing SDK: its hosts are the SDK's stand-in
        sdk = new SdkServer();
        System.setProperty("optimizely.host", sdk.start(0));
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
        sdk.stop();
    }

    /**
     * Lets the test's syncs and loaders finish: one still running after the test can reach the
     * next test's content provider and leave this test's trips in its storage.
     */
    @After
    public void finishBackgroundWork() throws ReflectiveOperationException {
        // The support library's loaders run on ModernAsyncTask's own pool, separate from
        // AsyncTask's, so both pools are read by reflection and waited on.
        Field loaders = Class.forName("android.support.v4.content.ModernAsyncTask")
                .getField("THREAD_POOL_EXECUTOR");
        loaders.setAccessible(true);
        ThreadPoolExecutor[] pools = { (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR,
                (ThreadPoolExecutor) loaders.get(null) };
        // A pool counts as idle only with no active thread and an empty queue; waitFor fails the
        // test after 30 seconds.
        waitFor(() -> Arrays.stream(pools).allMatch(pool -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()));
    }

    /** Lets the main looper run until the condition holds (HTTP answers arrive on other threads). */
    static void waitFor(BooleanSupplier condition) {
        // Idles the main looper before each check, so a callback posted by an HTTP thread runs
        // first. Checks every 20 ms, fails after 30 s, and turns an interrupt into an
        // AssertionError.
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the started intents in order; if no activity was started, intent is null and
        // getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The main screen's backend message opens whenever it arrives
        while (type != MessagePopupActivity.class && MessagePopupActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        // Fails when the next started screen is not of the expected type; setup then runs the new
        // activity through to visible.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static long requests(String path) {
        // Matches by prefix on the request line, so "/images/" counts every image request.
        return backend.requests().stream().filter(r -> r.startsWith("GET " + path)).count();
    }

    /**
     * Builds a TripModel from these settings and inserts it as a trip row, with the whole model as
     * JSON in data and is_active 1 or 0. The returned model carries the uuid used as trip_id.
     */
    static TripModel savedTrip(String name, String bookingNumber, String password, boolean active) {
        TripSettings settings = new TripSettings();
        settings.tripName = name;
        settings.bookingNumber = bookingNumber;
        settings.password = password;
        TripModel trip = new TripModel(settings);
        ContentValues values = new ContentValues();
        values.put("trip_id", trip.uuid);
        values.put("name", name);
        values.put("data", new Gson().toJson(trip));
        values.put("is_active", active ? 1 : 0);
        RuntimeEnvironment.getApplication().getContentResolver().insert(TripContract.contentUri, values);
        return trip;
    }

    static ListView menu(MainActivity main) {
        // Finds the menu fragment by its tag and reads its listView field directly.
        return ((MenuFragment) main.getSupportFragmentManager().findFragmentByTag("menu_fragment")).listView;
    }

    /** The list of the trip section's overview page. */
    static ListView overview(MainActivity main) {
        // Climbs two parents from the offline switch to the page that holds it and finds that
        // page's list.
        return ((View) main.findViewById(R.id.offline_switch).getParent().getParent()).findViewById(R.id.listView);
    }

    static void submit(View form, String ref, String password) {
        ((EditText) form.findViewById(R.id.booking_ref_input)).setText(ref);
        ((EditText) form.findViewById(R.id.password_input)).setText(password);
        // Both fields are filled before the click, so the button handler reads them.
        form.findViewById(R.id.booking_ref_button).performClick();
    }

    static List<String> labels(ListView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Builds each row through the adapter rather than reading on-screen children, so rows
            // off screen count too.
            View row = list.getAdapter().getView(i, null, list);
            // The label is the row itself if it is a TextView; otherwise it is the first of
            // R.id.text1, android.R.id.text1 and R.id.text found in the row. A row with none of
            // them gives null.
            View text = row instanceof TextView ? row : row.findViewById(R.id.text1);
            text = text != null ? text : row.findViewById(android.R.id.text1);
            text = text != null ? text : row.findViewById(R.id.text);
            labels.add(text == null ? null : ((TextView) text).getText().toString());
        }
        return labels;
    }

    static void click(ListView list, String label) {
        // Uses the first row with this label; a missing label fails with the label as its message.
        int i = labels(list).indexOf(label);
        assertTrue(label, i >= 0);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
        // Idles the main looper, so work posted by the click runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
