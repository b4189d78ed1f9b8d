/*
 * Shared base for screen tests: before each test, the application's trip is set to Rhodes
 * (destination 7) at Hotel Sun. insert writes content-provider rows from column/value pairs, text
 * and click read a view's text or the message of the dialog a click opened. bookThroughTheChecks
 * drives the booking button through its three checks. loadedList polls until background loaders
 * fill the list, favourite reads a row's flag, and hits reports what analytics received.
 */
package se.syrenor.itinerary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.a.a.a.aj;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import no.apollo.itinerary.release.R;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import se.syrenor.dto.destination.Destination;
import se.syrenor.dto.hotel.Hotel;
import se.syrenor.itinerary.base.ApolloApplication;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.network.download.DownloadUtils;

/** A trip to Rhodes (destination 7) at Hotel Sun, and the steps the screen tests share. */
abstract class TripScreenTest {

    final ApolloApplication app = (ApolloApplication) RuntimeEnvironment.getApplication();
    /**
     * The offline map URL lets bookThroughTheChecks place a map file where the app looks for this
     * destination's map.
     */
    final Destination rhodes = new Gson().fromJson("{\"id\":7,\"name\":\"Rhodes\",\"serviceNumber\":\"+4612\","
            + "\"offlineMapUrl\":\"http://127.0.0.1/rhodes.mbtiles\"}", Destination.class);

    @Before
    public void trip() {
        // Runs before each test, replacing whatever trip an earlier test left on the shared
        // application.
        TripSettings settings = new TripSettings();
        settings.destination = rhodes;
        settings.hotel = new Gson().fromJson("{\"name\":\"Hotel Sun\"}", Hotel.class);
        app.tripModel = new TripModel(settings);
    }

    /**
     * Arguments alternate column and value, e.g. insert(uri, "name", "Yoga", "is_favourite", "1");
     * an odd count fails on the last key with an index error.
     */
    long insert(Uri uri, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return Long.parseLong(app.getContentResolver().insert(uri, values).getLastPathSegment());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the view and returns the message of the dialog it opened, if any (closing it). */
    static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog may be one an earlier click opened and closed, so a dialog that is not
        // showing counts as none and null is returned.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        dialog.dismiss();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Books with no one chosen, then with one more person offline, then with an offline map (confirmed). */
    List<String> bookThroughTheChecks(Activity activity, View plus) throws Exception {
        List<String> shown = new ArrayList<>();
        // First try: nobody chosen.
        shown.add(click(activity, R.id.book_web_button));
        // Adds one person, so the next try gets past the first check.
        plus.performClick();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The network is taken away only for the second try and put back straight after, so the
        // third try runs online.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        shown.add(click(activity, R.id.book_web_button));
        shadowOf(connectivity).setActiveNetworkInfo(network);
        File map = DownloadUtils.getMapFile(app, rhodes.getOfflineMapUrl());
        // An empty file at the map's path is enough for the app to find an offline map and show
        // the warning.
        map.getParentFile().mkdirs();
        map.createNewFile();
        activity.findViewById(R.id.book_web_button).performClick();
        // Read directly instead of through click(), because this dialog must be confirmed with its
        // positive button rather than dismissed.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        shown.add(shadowOf(warning).getMessage().toString());
        warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The map file is deleted so later tests do not find it.
        map.delete();
        return shown;
    }

    /** The loaders run on a background thread: waits for their rows to reach the list. */
    static ListView loadedList(Activity activity) throws InterruptedException {
        ListView list = activity.findViewById(R.id.listView);
        // Up to 100 rounds of 20 ms, about two seconds, stopping at the first non-empty list.
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(list).populateItems();
        return list;
    }

    /**
     * Reads is_favourite from the first row the query returns, so callers pass a single row's URI;
     * an empty result fails in getInt.
     */
    int favourite(Uri uri) {
        Cursor row = app.getContentResolver().query(uri, new String[] {"is_favourite"}, null, null, null);
        row.moveToFirst();
        int value = row.getInt(0);
        row.close();
        return value;
    }

    /** What the analytics stand-in was sent. */
    String hits() {
        return aj.a(app).getHits().toString();
    }
}
