/*
 * Checks the hotel activity list, details and booking screens against one Yoga row of destination
 * 7, inserted for each test instance. Prices show only when the WEB_BOOKING_ENABLED preference is
 * set: the list test toggles it and recreates the screen. The details test covers calling,
 * favouriting, online booking, and a destination without a number. The booking tests run the
 * people count through the checks and look at where the people parameter lands in the booking URL,
 * with or without an existing query.
 */
package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.util.Arrays;
import android.widget.ListView;

import no.apollo.itinerary.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.Gson;

import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.prefs.PreferenceHelper;
import se.syrenor.view.storage.contract.HotelActivityContract;

@RunWith(RobolectricTestRunner.class)
public class HotelActivityTest extends TripScreenTest {

    /**
     * A field initializer runs in the constructor after the base class is built, and JUnit builds
     * a new instance per test, so each test inserts its own row.
     */
    final long yoga = insert(HotelActivityContract.contentUri, "name", "Yoga", "destination_id", "7",
            "description", "On the roof.", "price_description", "10 EUR", "bookingUrl", "http://h/ha");

    HotelActivityActivity details() {
        return Robolectric.buildActivity(HotelActivityActivity.class, HotelActivityActivity.createIntent(app, rhodes, yoga))
                .setup().get();
    }

    @Test
    public void listShowsTheHotelsActivitiesWithPricesOnlyForWebBookingAndOpensOne() throws Exception {
        insert(HotelActivityContract.contentUri, "name", "Elsewhere", "destination_id", "8");
        ActivityController<HotelActivityActivity> screen = Robolectric.buildActivity(HotelActivityActivity.class,
                HotelActivityActivity.listIntent(app, rhodes)).setup();
        ListView list = loadedList(screen.get());
        // With web booking off, the second text is empty, and the Elsewhere row of destination 8
        // is not counted.
        assertEquals("1 Yoga ", list.getCount() + " " + text(list.getChildAt(0), R.id.text1) + " " + text(list.getChildAt(0), R.id.text2));

        PreferenceHelper.setBooleanPref(app, "WEB_BOOKING_ENABLED", true);
        // recreate rebuilds the activity, and get returns the new one, whose list loads with the
        // preference now set.
        list = loadedList(screen.recreate().get()); // the recreated list loads again
        assertEquals("10 EUR", text(list.getChildAt(0), R.id.text2));
        shadowOf(list).performItemClick(0);
        assertEquals(yoga, shadowOf(screen.get()).getNextStartedActivity().getLongExtra("HOTEL_ACTIVITY_ROW_ID", 0));
    }

    @Test
    public void detailsStoreTheFavouriteAndBookOnlineOnlyWithWebBooking() {
        HotelActivityActivity activity = details();
        View view = activity.getWindow().getDecorView();
        assertEquals("On the roof.", text(view, R.id.description));
        // Without web booking, the booking info is hidden and the call button dials.
        assertEquals(View.GONE, view.findViewById(R.id.booking_info_view).getVisibility());
        click(activity, R.id.call_button);
        assertEquals("tel:+4612", shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity, R.id.favourite_button);
        assertEquals(1, favourite(HotelActivityContract.contentUri));

        PreferenceHelper.setBooleanPref(app, "WEB_BOOKING_ENABLED", true);
        activity = details();
        assertEquals("10 EUR", text(activity.getWindow().getDecorView(), R.id.price_info_view));
        click(activity, R.id.call_button);
        // With web booking, the call button switches the screen to booking, which shows in its
        // title.
        assertEquals("BOOK ACTIVITY", activity.getTitle().toString());

        // Neither a number to call nor web booking: nothing to book with.
        PreferenceHelper.setBooleanPref(app, "WEB_BOOKING_ENABLED", false);
        // Parsed without serviceNumber, this destination has no number to call.
        Destination noNumber = new Gson().fromJson("{\"id\":7,\"name\":\"Rhodes\"}", Destination.class);
        activity = Robolectric.buildActivity(HotelActivityActivity.class, HotelActivityActivity.createIntent(app, noNumber, yoga)).setup().get();
        // With neither a number nor web booking, the call button is disabled.
        assertFalse(activity.findViewById(R.id.call_button).isEnabled());
    }

    @Test
    public void bookingChecksPeopleNetworkAndOfflineMapThenOpensTheUrlWithThePeople() throws Exception {
        PreferenceHelper.setBooleanPref(app, "WEB_BOOKING_ENABLED", true);
        HotelActivityActivity activity = details();
        click(activity, R.id.call_button);
        // The minus takes the default one person to zero, so booking first meets the no-people
        // dialog.
        click(activity, R.id.stepper_minus_button);
        assertEquals(Arrays.asList(app.getString(R.string.no_people_dialog_message), app.getString(R.string.no_network_dialog_message),
                app.getString(R.string.offline_warning_message)), bookThroughTheChecks(activity, activity.findViewById(R.id.stepper_plus_button)));
        // After the checks, one person is set and written as people=1.
        assertEquals("http://h/ha?people=1", shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.book_web_button);
        // A second click gives the same URL.
        assertEquals("http://h/ha?people=1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void bookingSetsThePeopleInAUrlThatHasAQuery() {
        PreferenceHelper.setBooleanPref(app, "WEB_BOOKING_ENABLED", true);
        // Each pair holds the stored URL and the expected one. An existing people value is
        // replaced in place, keeping the rest of the query; without one, people is appended after
        // the query with an ampersand.
        for (String[] url : new String[][] {{"http://h/ha?people=10&l=en", "http://h/ha?people=2&l=en"}, {"http://h/ha?l=en", "http://h/ha?l=en&people=2"}}) {
            long row = insert(HotelActivityContract.contentUri, "destination_id", "7", "bookingUrl", url[0]);
            HotelActivityActivity activity = Robolectric.buildActivity(HotelActivityActivity.class,
                    HotelActivityActivity.createIntent(app, rhodes, row)).setup().get();
            click(activity, R.id.call_button);
            // Plus takes the default of one person to two, which is the people=2 expected above.
            click(activity, R.id.stepper_plus_button);
            click(activity, R.id.book_web_button);
            assertEquals(url[1], shadowOf(activity).getNextStartedActivity().getDataString());
        }
    }
}
