/*
 * Checks the excursion list and details screens on rows inserted into the excursion and pickup
 * location providers, with rhodes as the destination. The list test checks that only destination
 * 7's rows show, their texts and family icon, the tracked path, and which row a click opens. The
 * details test checks the texts, the favourite flag and its toast, and the call button: it books
 * on the web when a booking URL exists and dials otherwise. The pickup test checks that the map
 * screen gets the pickup points and the hotel.
 */
package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import no.apollo.itinerary.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import se.syrenor.dto.hotel.Hotel;
import se.syrenor.view.storage.contract.ExcursionContract;
import se.syrenor.view.storage.contract.PickupLocationContract;
import se.syrenor.view.storage.utils.RowModels.ExcursionRow;

@RunWith(RobolectricTestRunner.class)
public class ExcursionScreensTest extends TripScreenTest {

    ExcursionActivity details(String... pairs) {
        // insert takes alternating column and value strings and returns the row id that the
        // details screen opens.
        long row = insert(ExcursionContract.contentUri, pairs);
        return Robolectric.buildActivity(ExcursionActivity.class, ExcursionActivity.detailsIntent(app, rhodes, row)).setup().get();
    }

    @Test
    public void listShowsTheDestinationsExcursionsAndOpensOne() throws Exception {
        insert(ExcursionContract.contentUri, "name", "Boat", "destination_id", "7", "time_description_short", "Mon",
                "short_price_description", "45 EUR", "product_segments", "Family");
        long walk = insert(ExcursionContract.contentUri, "name", "Walk", "destination_id", "7");
        // A row of destination 8 that the list must leave out.
        insert(ExcursionContract.contentUri, "name", "Elsewhere", "destination_id", "8");
        Activity activity = Robolectric.buildActivity(ExcursionActivity.class, ExcursionActivity.listIntent(app, rhodes)).setup().get();
        ListView list = loadedList(activity);
        View boat = list.getChildAt(0);
        // A count of 2 shows the destination 8 row is left out; the first row shows the name,
        // short time and short price.
        assertEquals("2 Boat Mon 45 EUR", list.getCount() + " " + text(boat, R.id.text1) + " " + text(boat, R.id.text2)
                + " " + text(boat, R.id.text3));
        // The Family product segment makes the family icon visible.
        assertEquals(View.VISIBLE, boat.findViewById(R.id.family_segment_image_view).getVisibility());
        // The list path must appear as a whole value in the tracked hits, ending at a comma or a
        // closing brace.
        assertTrue(hits().matches("(?s).*=/no/Rhodes/excursions[,}].*"));

        shadowOf(list).performItemClick(1);
        // The click on the second row opens Walk's row id.
        assertEquals(walk, shadowOf(activity).getNextStartedActivity().getLongExtra("EXCURSION_ROW_ID", 0));
    }

    @Test
    public void detailsShowTheExcursionStoreTheFavouriteAndBookOrDial() {
        ExcursionActivity activity = details("excursion_id", "301", "description", "Sail.", "time_description", "09:00",
                "duration_description", "4 h", "price_description", "45 EUR", "product_segments", "Family",
                "language_description", "English", "bookingUrl", "http://h/b", "name", "Sail/snorkel");
        View view = activity.getWindow().getDecorView();
        // The duration is shown in parentheses after the time.
        assertEquals("Sail. 09:00 (4 h) 45 EUR English", text(view, R.id.description) + " " + text(view, R.id.time_info_view)
                + " " + text(view, R.id.price_info_view) + " " + text(view, R.id.language_info_view));
        // The name is one segment of the screen's path
        assertTrue(hits(), hits().contains("=/no/Rhodes/excursions/Sail%2Fsnorkel}"));
        // The Family segment makes the suitability line visible.
        assertEquals(View.VISIBLE, view.findViewById(R.id.suitability_info_view).getVisibility());

        click(activity, R.id.favourite_button);
        assertEquals(1, favourite(ExcursionContract.contentUri));
        // A toast confirms that the favourite was added.
        assertEquals(app.getString(R.string.excursion_favorite_added), ((TextView) ShadowToast.getLatestToast().getView()).getText());

        // With a booking URL the call button books; a completed web booking comes back and closes the details.
        click(activity, R.id.call_button);
        Intent booking = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ExcursionBookingActivity.class.getName(), booking.getComponent().getClassName());
        // Even a cancelled result closes the details when it carries an excursion row id.
        shadowOf(activity).receiveResult(booking, Activity.RESULT_CANCELED, new Intent().putExtra("EXCURSION_ROW_ID", 1L));
        assertTrue(activity.isFinishing());

        // A row without bookingUrl makes the call button dial the destination's number.
        ExcursionActivity noUrl = details("excursion_id", "303");
        click(noUrl, R.id.call_button);
        assertEquals("tel:+4612", shadowOf(noUrl).getNextStartedActivity().getDataString());
    }

    @Test
    public void pickupButtonOpensTheMapWithThePickupPointsAndTheHotel() {
        // Pickup points are tied to the excursion by excursion_id 301.
        insert(PickupLocationContract.contentUri, "excursion_id", "301", "name", "Harbour", "lat", "36.4", "lon", "28.2");
        ExcursionActivity activity = details("excursion_id", "301", "bookingUrl", "http://h/b", "time_description", "",
                "product_segments", "");
        // Here book_web_button opens the map rather than a booking.
        click(activity, R.id.book_web_button);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApolloMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Harbour", map.<ExcursionRow>getParcelableExtra("EXCURSION_ROW").pickupLocations.get(0).name);
        // The map also receives the trip's hotel as a parcelable.
        assertEquals("Hotel Sun", map.<Hotel>getParcelableExtra("HOTEL").getName());
    }
}
