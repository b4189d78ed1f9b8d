/*
 * Checks MainActivity's drawer, the About screen, switching between saved trips, and the
 * once-per-wait backend message popup under Robolectric. Each activity is built from a
 * TripSettings carrying only a trip name. The popup test builds MainActivity three times through
 * mainAfterMessages, which waits for a fresh /messages request plus one more second. The popup
 * shows on the first build, does not show on the second, and shows again on the third after every
 * Long value in APOLLO_PREFS has been moved seven days back.
 */
package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import no.apollo.itinerary.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.view.storage.utils.StorageQueries;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppRun {

    /**
     * Builds, creates and resumes MainActivity for the given settings and returns it.
     */
    private static MainActivity main(TripSettings settings) {
        return Robolectric.buildActivity(MainActivity.class,
                MainActivity.createIntent(RuntimeEnvironment.getApplication(), settings)).setup().get();
    }

    private static TripSettings settings(String name) {
        TripSettings settings = new TripSettings();
        settings.tripName = name;
        return settings;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void drawerShowsAboutAndSwitchesTrips() {
        // Only the TripModel of this first activity is kept; its uuid is the trip switched back to
        // later.
        TripModel first = main(settings("Crete in May")).getTripModel();
        MainActivity main = main(settings("Canaries in June"));
        // Two /about requests, one per built activity, and a non-empty stored phone mean the About
        // data from the second launch has been saved before the About screen is read.
        waitFor(() -> requests("/about") == 2 && !main.getSharedPreferences("APOLLO_PREFS", 0).getString("phone", "").isEmpty());

        assertEquals(Arrays.asList("My trip", "Inspiration", "Map", "My trips", "About"), labels(menu(main)));
        assertEquals("MY TRIP", main.getTitle().toString());
        click(menu(main), "About");
        assertEquals("+47 21 00 10 00", text(main, R.id.contact_phone_number));
        assertEquals("help@itinerary.example", text(main, R.id.contact_email));
        assertEquals("ABOUT", main.getTitle().toString());
        click(menu(main), "My trip");
        assertEquals("MY TRIP", main.getTitle().toString());

        click(menu(main), "My trips");
        ListView trips = (ListView) main.findViewById(R.id.listView);
        List<String> saved = labels(trips);
        // Only the last three entries are compared, since the list may start with other rows; the
        // two trips appear in the order they were opened, before "Add a trip".
        assertEquals(Arrays.asList("Crete in May", "Canaries in June", "Add a trip"), saved.subList(saved.size() - 3, saved.size()));
        // The checked row marks the trip the activity currently shows, here the second one opened.
        assertEquals(saved.indexOf("Canaries in June"), trips.getCheckedItemPosition());
        click(trips, "Crete in May");
        assertEquals(first.uuid, main.getTripModel().uuid);
        assertEquals("MY TRIP", main.getTitle().toString());
        // Switching also persists the chosen trip: the stored active data is TripModel JSON whose
        // uuid must be the first trip's.
        assertEquals(first.uuid, new Gson().fromJson(StorageQueries.getActiveData(main), TripModel.class).uuid);
    }

    private static MainActivity mainAfterMessages() {
        // The count is taken before building, so the wait below only passes on a request made by
        // this new activity.
        long asked = requests("/messages");
        MainActivity main = main(settings("Crete"));
        waitFor(() -> requests("/messages") > asked);
        // After the request, a further second of wall-clock time passes so the response can be
        // handled before the caller checks for a started popup.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        return main;
    }

    @Test
    public void backendMessageOpensOnceWithinItsWait() {
        MainActivity main = mainAfterMessages();
        MessagePopupActivity popup = next(main, MessagePopupActivity.class);
        assertEquals("Your guides are at the hotel every morning from 9 to 11.",
                ((TextView) popup.findViewById(R.id.message_text)).getText().toString());
        popup.findViewById(R.id.message_close).performClick();
        assertTrue(popup.isFinishing());

        // A second launch within the wait after the popup was shown starts no activity.
        assertNull(shadowOf(mainAfterMessages()).getNextStartedActivity());

        SharedPreferences prefs = main.getSharedPreferences("APOLLO_PREFS", 0);
        // Every Long preference is shifted seven days back, whatever its key, so any stored show
        // time now lies outside the wait.
        for (Map.Entry<String, ?> shown : prefs.getAll().entrySet()) {
            if (shown.getValue() instanceof Long) {
                prefs.edit().putLong(shown.getKey(), (Long) shown.getValue() - TimeUnit.DAYS.toMillis(7)).commit();
            }
        }
        // With the times moved back, a third launch must start the popup again.
        next(mainAfterMessages(), MessagePopupActivity.class);
    }
}
