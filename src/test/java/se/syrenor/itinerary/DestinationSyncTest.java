/*
 * Checks that opening the main screen for a booking syncs its destination into the content
 * providers, that a second sync keeps columns the user set, and how trip images are cached. main()
 * fetches the trip from the backend, opens MainActivity with it, and waits until a hotel activity
 * name from the backend appears in storage. That name marks the sync as done. value and set read
 * and write provider rows by key, and assertStored checks the row counts the backend data should
 * give. The image tests reset ImageRequest's static slots first, then wait with the main looper
 * clock advancing.
 */
package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import android.support.v4.content.CursorLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.syrenor.dto.trip.Trip;
import se.syrenor.itinerary.base.ApolloApplication;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.itinerary.prefs.PreferenceHelper;
import se.syrenor.itinerary.utils.ImageRequest;
import se.syrenor.itinerary.utils.provider.*;
import se.syrenor.view.storage.contract.*;
import se.syrenor.view.storage.utils.helpers.VoucherQueries;

@RunWith(RobolectricTestRunner.class)
public class DestinationSyncTest extends AppRun {

    /** The main screen with booking 123456-7890-12 (Chania, 11; hotel 1101), synced. */
    private static MainActivity main() {
        ApolloApplication app = (ApolloApplication) RuntimeEnvironment.getApplication();
        // Basic authorization with an empty user name before the colon, base64 encoded without
        // line breaks.
        Trip trip = (Trip) app.getApolloServiceSync().getTripForBooking("123456-7890-12",
                "Basic " + Base64.encodeToString(":sun123".getBytes(), Base64.NO_WRAP)).getData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(app, new TripSettings(trip))).setup().get();
        // The name of hotel activity 7102 is the sign that the sync has written its data.
        waitFor(() -> "Cretan cooking class".equals(value(HotelActivityContract.contentUri, "hotel_activity_id", "7102", "name")));
        return main;
    }

    /** The column of the first row with this key, or the number of rows when column is null. */
    private static String value(Uri uri, String key, String id, String column) {
        // key goes into the selection as a column name, and the id goes in as a bound argument.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, key + " = ?", new String[] { id }, null)) {
            // With column null or with no matching row, returns the row count as text. For
            // example, no rows gives "0", so a name comparison simply fails when the row is
            // absent.
            return column == null || !c.moveToFirst() ? String.valueOf(c.getCount()) : c.getString(c.getColumnIndex(column));
        }
    }

    private static void set(Uri uri, String key, String id, String... pairs) {
        ContentValues values = new ContentValues();
        // pairs alternates column and value; an odd count throws at pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        RuntimeEnvironment.getApplication().getContentResolver().update(uri, values, key + " = ?", new String[] { id });
    }

    private static int n(CursorLoader loader) {
        // Runs the loader's query directly on this thread and counts the rows.
        return loader.loadInBackground().getCount();
    }

    private static void assertStored(MainActivity m) {
        // Every loader here is for destination 11.
        assertEquals(3, n(DestinationLoaders.eventLoader(m, 11)));
        assertEquals(2, n(DestinationLoaders.restaurantLoader(m, 11)));
        assertEquals(2, n(DestinationLoaders.createExperiencesLoader(m, 11)));
        assertEquals(3, n(ExcursionLoaderFactory.createExcursionListLoader(m, 11)));
        assertEquals(2, n(DestinationLoaders.createHotelActivityLoader(m, 11)));
        assertEquals("2", value(PickupLocationContract.contentUri, "excursion_id", "5101", null));
        assertEquals("2", value(ExcursionDateContract.contentUri, "excursion_id", "5101", null));
        // Four vouchers belong to destination 11, and voucher 904 is the one typed onlyVoucher.
        assertEquals("4", value(VoucherContract.contentUri, "destination_id", "11", null));
        assertEquals("onlyVoucher", value(VoucherContract.contentUri, "voucher_id", "904", "type"));
        // Voucher 901 runs from 10 days ago, 902 ended yesterday.
        assertEquals(1, VoucherQueries.countVouchers(m, System.currentTimeMillis(), "3101"));
        assertEquals(0, VoucherQueries.countVouchers(m, System.currentTimeMillis(), "3103"));
        // The sync also stores the web booking flag in preferences.
        assertTrue(PreferenceHelper.getBooleanPref(m, "WEB_BOOKING_ENABLED", false));
    }

    @Test
    public void mainScreenStoresTheDestinationAndASecondSyncKeepsWhatTheUserSet() {
        MainActivity main = main();
        assertStored(main);

        set(PoiContract.contentUri, "poi_id", "3101", "is_favourite", "1");
        set(ExcursionContract.contentUri, "excursion_id", "5101", "is_favourite", "1");
        set(VoucherContract.contentUri, "voucher_id", "901", "consumed", "1");
        set(HotelActivityContract.contentUri, "hotel_activity_id", "7102", "is_favourite", "1", "name", "old name");
        // showTrip runs the sync again. The test waits for the name set to "old name" above to be
        // overwritten with the backend's, the sign that this sync is done.
        main.showTrip(main.getTripModel());
        waitFor(() -> "Cretan cooking class".equals(value(HotelActivityContract.contentUri, "hotel_activity_id", "7102", "name")));

        // The counts must equal the first sync's, so the second sync adds no duplicate rows, and
        // the user-set columns must survive it.
        assertStored(main);
        assertEquals("1", value(PoiContract.contentUri, "poi_id", "3101", "is_favourite"));
        assertEquals("1", value(ExcursionContract.contentUri, "excursion_id", "5101", "is_favourite"));
        assertEquals("1", value(VoucherContract.contentUri, "voucher_id", "901", "consumed"));
        assertEquals("1", value(HotelActivityContract.contentUri, "hotel_activity_id", "7102", "is_favourite"));
    }

    /** Picasso hands results over after a delay: let the main looper's clock run. */
    private static void waitLong(BooleanSupplier condition) {
        // Each poll advances the main looper clock by 200 ms, so delayed posts become due;
        // waitFor's 30 s limit is wall-clock time.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }

    @Before
    public void freeImageSlots() throws Exception {
        // Fetches still running or queued when an earlier test ended are not this test's: none left.
        java.lang.reflect.Field running = ImageRequest.class.getDeclaredField("runningRequests");
        // The running-fetch counter and the queue are private statics that outlive a single test,
        // so reflection sets the counter to zero and empties the queue.
        running.setAccessible(true);
        running.setInt(null, 0);
        java.lang.reflect.Field queue = ImageRequest.class.getDeclaredField("queue");
        queue.setAccessible(true);
        ((java.util.Collection<?>) queue.get(null)).clear();
    }

    @Test
    public void tripImagesAreCachedAndThenShownFromTheCache() throws Exception {
        MainActivity main = main();
        // blue (destination), green (hotel, activities), orange, purple, yellow (places, excursions)
        File cache = main.getDir(main.getTripModel().uuid, 0);
        // Waits until the trip's directory, named by the trip uuid, holds five files.
        waitLong(() -> cache.list().length == 5);

        String url = main.getTripModel().settings.destination.getImages().get(0).mWideImage;
        // Dropping the URL from Picasso's memory cache makes the next load go through
        // ImageRequest. The request count before and after must be equal, so the image comes from
        // the file cache rather than the backend.
        Picasso.with(main).invalidate(url);
        long fetched = requests("/images/");
        ImageView view = new ImageView(main);
        ImageRequest.ofApplication(main).load(url).into(view);
        waitLong(() -> view.getDrawable() instanceof BitmapDrawable);
        assertEquals(fetched, requests("/images/"));
    }

    @Test
    public void imagesThatCannotBeStoredLetTheNextOnesLoad() {
        Context app = RuntimeEnvironment.getApplication();
        String url = backend.baseUrl() + "images/blue.png";
        // Ten URLs too long for a file name: none of them can be written to the cache
        for (int i = 0; i < 10; i++) {
            // Each URL ends in a different digit, so no two are alike.
            ImageRequest.of(app, "trip").fromUrl(url + "?size=" + "x".repeat(300) + i).fetch();
        }
        ImageRequest.of(app, "trip").fromUrl(url).fetch();
        // The cache file name is the URL with its slashes removed. It appears only if the ten
        // failed fetches no longer hold running slots.
        waitLong(() -> new File(app.getDir("trip", 0), url.replace("/", "")).exists());
    }
}
