package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import no.apollo.itinerary.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import se.syrenor.view.storage.contract.ExcursionContract;
import se.syrenor.view.storage.contract.PickupLocationContract;
import se.syrenor.view.storage.utils.RowModels.ExcursionRow;

@RunWith(RobolectricTestRunner.class)
public class ExcursionScreensTest extends TripScreenTest {

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    ExcursionActivity details(long row) {
        return Robolectric.buildActivity(ExcursionActivity.class, ExcursionActivity.detailsIntent(app, rhodes, row))
                .setup().get();
    }

    @Test
    public void listShowsTheDestinationsExcursionsAndOpensOne() throws Exception {
        insert(ExcursionContract.contentUri, "name", "Boat trip", "destination_id", "7", "time_description_short",
                "Mon 09:00", "short_price_description", "45 EUR", "product_segments", "Family");
        long walk = insert(ExcursionContract.contentUri, "name", "Old town walk", "destination_id", "7");
        insert(ExcursionContract.contentUri, "name", "Elsewhere", "destination_id", "8");
        ExcursionActivity activity = Robolectric.buildActivity(ExcursionActivity.class,
                ExcursionActivity.listIntent(app, rhodes)).setup().get();

        ListView list = loadedList(activity, R.id.listView);
        assertEquals(2, list.getCount());
        View boat = list.getChildAt(0);
        assertEquals("Boat trip|Mon 09:00|45 EUR", text(boat, R.id.text1) + "|" + text(boat, R.id.text2) + "|" + text(boat, R.id.text3));
        assertEquals(View.VISIBLE, boat.findViewById(R.id.family_segment_image_view).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.family_segment_image_view).getVisibility());
        assertEquals("EXCURSIONS", activity.getTitle().toString());
        assertTrue(hits("&cd").contains("/no/Rhodes/excursions"));

        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExcursionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(walk, next.getLongExtra("EXCURSION_ROW_ID", 0));
    }

    @Test
    public void detailsShowTheExcursionStoreTheFavouriteAndBookOrDial() {
        long boat = insert(ExcursionContract.contentUri, "excursion_id", "301", "name", "Boat trip", "destination_id", "7",
                "description", "Around the island.", "time_description", "09:00", "duration_description", "4 h",
                "price_description", "45 EUR", "product_segments", "Family", "language_description", "English",
                "bookingUrl", "http://127.0.0.1/book");
        ExcursionActivity activity = details(boat);
        View view = activity.getWindow().getDecorView();
        assertEquals("Around the island.|09:00 (4 h)|45 EUR|English", text(view, R.id.description) + "|"
                + text(view, R.id.time_info_view) + "|" + text(view, R.id.price_info_view) + "|"
                + text(view, R.id.language_info_view));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.suitability_info_view).getVisibility());

        click(activity, R.id.favourite_button);
        assertEquals(app.getString(R.string.excursion_favorite_added),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        Cursor row = app.getContentResolver().query(ExcursionContract.contentUri, null, "_id = " + boat, null, null);
        row.moveToFirst();
        assertEquals(1, row.getInt(row.getColumnIndex("is_favourite")));
        row.close();

        // With a booking URL the call button books; a completed web booking comes back and closes the details.
        click(activity, R.id.call_button);
        Intent booking = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(String.valueOf(boat), booking.getStringExtra("EXCURSION"));
        shadowOf(activity).receiveResult(booking, Activity.RESULT_CANCELED, new Intent().putExtra("EXCURSION_ROW_ID", boat));
        assertTrue(activity.isFinishing());

        ExcursionActivity noUrl = details(insert(ExcursionContract.contentUri, "excursion_id", "303", "name", "Donkey ride", "destination_id", "7"));
        click(noUrl, R.id.call_button);
        Intent dial = shadowOf(noUrl).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:+4612", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void pickupButtonOpensTheMapWithThePickupPointsAndTheHotel() {
        long boat = insert(ExcursionContract.contentUri, "excursion_id", "301", "name", "Boat trip", "destination_id", "7",
                "bookingUrl", "http://127.0.0.1/book");
        insert(PickupLocationContract.contentUri, "excursion_id", "301", "name", "Harbour gate", "lat", "36.4", "lon", "28.2");
        ExcursionActivity activity = details(boat);
        click(activity, R.id.book_web_button);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApolloMapActivity.class.getName() + " PICKUP", map.getComponent().getClassName() + " "
                + map.getStringExtra("MAP_INSTANCE_TYPE"));
        ExcursionRow row = map.getParcelableExtra("EXCURSION_ROW");
        assertEquals("Harbour gate", row.pickupLocations.get(0).name);
        assertEquals("Hotel Sun", ((se.syrenor.dto.hotel.Hotel) map.getParcelableExtra("HOTEL")).getName());

        ExcursionActivity noPickup = details(insert(ExcursionContract.contentUri, "excursion_id", "302", "name", "Swim",
                "destination_id", "7", "bookingUrl", "http://127.0.0.1/book"));
        assertEquals(View.GONE, noPickup.findViewById(R.id.book_web_button).getVisibility());
    }
}
