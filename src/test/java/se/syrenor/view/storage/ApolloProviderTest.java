/*
 * Drives the app's content provider through Android's ContentResolver under Robolectric. Rows go
 * in through each contract's content URI and come back through the RowModels classes,
 * StorageQueries and plain cursor queries. Item URIs are then used to update, delete or list rows.
 * The small helpers wrap the resolver calls so that each test states only its columns and
 * expectations. The last test writes an old-version database file by hand and checks what the
 * provider reads from it afterwards.
 */
package se.syrenor.view.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.syrenor.view.storage.contract.ExcursionContract;
import se.syrenor.view.storage.contract.ExcursionDateContract;
import se.syrenor.view.storage.contract.HotelActivityContract;
import se.syrenor.view.storage.contract.PickupLocationContract;
import se.syrenor.view.storage.contract.PoiContract;
import se.syrenor.view.storage.contract.TripContract;
import se.syrenor.view.storage.contract.VoucherContract;
import se.syrenor.view.storage.utils.RowModels.ExcursionRow;
import se.syrenor.view.storage.utils.RowModels.HotelActivityRow;
import se.syrenor.view.storage.utils.RowModels.PoiRow;
import se.syrenor.view.storage.utils.RowModels.VoucherRow;
import se.syrenor.view.storage.utils.StorageQueries;

@RunWith(RobolectricTestRunner.class)
public class ApolloProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    /**
     * Pairs alternate key and value, and every value is stored as a String through String.valueOf.
     * For example, values("lat", 36.1, "recommended", 1) gives lat="36.1" and recommended="1". A
     * null value becomes the text "null". An odd-length argument list throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static ContentValues values(Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return values;
    }

    /**
     * The new row id is the last path segment of the URI the provider returns. If the provider
     * returned null, this line would throw a NullPointerException.
     */
    private long insert(Uri uri, Object... pairs) {
        return Long.parseLong(resolver.insert(uri, values(pairs)).getLastPathSegment());
    }

    /**
     * Counts every row behind the URI, with no selection, and closes the cursor before returning.
     */
    private int count(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void rowsWrittenThroughTheProviderAreReadBackByTheRowModels() {
        // The poi is keyed by the external poi_id "11". Its returned row _id is kept for the
        // item-URI update further down.
        long poi = insert(PoiContract.contentUri, "poi_id", "11", "name", "Taverna", "type", "restaurant",
                "destination_id", 7, "lat", 36.1, "lon", 28.0, "recommended", 1, "fsq_rating", "8.1");
        // The voucher's start is one second before now and its end 100 seconds after, so its
        // window contains the moment of the test.
        long now = System.currentTimeMillis();
        // The shared poi_id "11" links this voucher to the poi above, which is how voucherRow.poi
        // later reads back "Taverna".
        long voucher = insert(VoucherContract.contentUri, "poi_id", "11", "voucher_id", 5, "name", "Free drink",
                "start", now - 1000, "end", now + 100000, "destination_id", "7", "type", "restaurant");
        long excursion = insert(ExcursionContract.contentUri, "excursion_id", "301", "name", "Boat trip",
                "destination_id", 7, "time_description", "Mondays");
        insert(PickupLocationContract.contentUri, "excursion_id", "301", "name", "Hotel gate", "lat", 36.2, "lon", 28.1);
        insert(ExcursionDateContract.contentUri, "excursion_id", "301", "start_date", "2030-01-01T09:00:00",
                "availability", 3);
        long activity = insert(HotelActivityContract.contentUri, "hotel_activity_id", "91", "name", "Yoga",
                "destination_id", 7, "is_featured", 1);
        insert(TripContract.contentUri, "trip_id", "123456789012", "name", "Rhodes", "is_active", 1, "created", now);

        // Each row model is looked up differently: PoiRow by the external poi_id, VoucherRow by
        // the numeric row id, and ExcursionRow and HotelActivityRow by that row id as a string.
        PoiRow poiRow = new PoiRow(context, "11");
        assertEquals("Taverna", poiRow.name);
        // The "1" written for recommended is read back as true.
        assertTrue(poiRow.recommended);
        VoucherRow voucherRow = new VoucherRow(context, voucher);
        assertEquals("Free drink", voucherRow.name);
        assertEquals("Taverna", voucherRow.poi.name);
        ExcursionRow excursionRow = new ExcursionRow(context, String.valueOf(excursion));
        assertEquals("Boat trip", excursionRow.name);
        // The pickup location inserted with excursion_id "301" is expected among this excursion's
        // pickupLocations.
        assertEquals("Hotel gate", excursionRow.pickupLocations.get(0).name);
        assertEquals("Yoga", new HotelActivityRow(context, String.valueOf(activity)).name);

        // Queries the item URI with no id segment, filtered by a selection. Only one trip was
        // inserted, so exactly one active row is expected.
        Cursor trips = resolver.query(TripContract.itemUri, null, "is_active = ?", new String[]{"1"}, null);
        assertEquals(1, trips.getCount());
        trips.close();

        // Updates the poi through its row _id. isFavourite is given the context, and it still
        // reports the change on the poiRow built before the update.
        resolver.update(Uri.withAppendedPath(PoiContract.itemUri, String.valueOf(poi)),
                values("is_favourite", 1), null, null);
        assertTrue(poiRow.isFavourite(context));
        // Deleting by item URI reports one affected row, and the content URI then lists no
        // vouchers.
        assertEquals(1, resolver.delete(Uri.withAppendedPath(VoucherContract.itemUri, String.valueOf(voucher)),
                null, null));
        Cursor vouchers = resolver.query(VoucherContract.contentUri, null, null, null, null);
        assertEquals(0, vouchers.getCount());
        vouchers.close();
    }

    @Test
    public void childRowsAreListedByTheirExcursionIdAndUnknownUrisAreRefused() {
        insert(PickupLocationContract.contentUri, "excursion_id", "42", "name", "B", "lat", 1, "lon", 1);
        insert(PickupLocationContract.contentUri, "excursion_id", "42", "name", "A", "lat", 1, "lon", 1);
        insert(PickupLocationContract.contentUri, "excursion_id", "43", "name", "C", "lat", 1, "lon", 1);
        // On this contract the item URI's last segment is an excursion_id, not a row _id. Two rows
        // are expected, and "A" comes first although "B" was inserted first.
        Cursor cursor = resolver.query(Uri.withAppendedPath(PickupLocationContract.itemUri, "42"), null, null, null,
                null);
        assertEquals(2, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("A", cursor.getString(cursor.getColumnIndex("name")));
        cursor.close();
        try {
            resolver.query(Uri.withAppendedPath(TripContract.itemUri, "-1"), null, null, null, null);
            // Only IllegalArgumentException is caught. This AssertionError therefore escapes and
            // fails the test if the query succeeds.
            throw new AssertionError("a negative id matched");
        } catch (IllegalArgumentException expected) {
            // "#" takes digits only
        }
    }

    @Test
    public void itemUrisDeleteOnlyTheirRowsAndAMissingTripReadsAsNull() {
        insert(PickupLocationContract.contentUri, "excursion_id", "42", "name", "A");
        insert(PickupLocationContract.contentUri, "excursion_id", "43", "name", "B");
        insert(ExcursionDateContract.contentUri, "excursion_id", "42", "start_date", "2030-01-01");
        insert(ExcursionDateContract.contentUri, "excursion_id", "43", "start_date", "2030-01-02");
        long yoga = insert(HotelActivityContract.contentUri, "hotel_activity_id", "91", "name", "Yoga");
        insert(HotelActivityContract.contentUri, "hotel_activity_id", "92", "name", "Golf");
        // Pickup-location and excursion-date deletes remove every row of excursion 42, while the
        // hotel-activity delete removes a single row by its _id.
        resolver.delete(Uri.withAppendedPath(PickupLocationContract.itemUri, "42"), null, null);
        resolver.delete(Uri.withAppendedPath(ExcursionDateContract.itemUri, "42"), null, null);
        resolver.delete(Uri.withAppendedPath(HotelActivityContract.itemUri, String.valueOf(yoga)), null, null);
        assertEquals(1, count(Uri.withAppendedPath(PickupLocationContract.itemUri, "43")));
        assertEquals(1, count(Uri.withAppendedPath(ExcursionDateContract.itemUri, "43")));
        assertEquals(1, count(HotelActivityContract.contentUri));
        // Expects null for id 99, which no inserted row has.
        assertNull(StorageQueries.getDataById(context, 99));
    }

    @Test
    public void aVersion28DatabaseIsUpgradedKeepingTripsWithoutABookingNumber() {
        // The database is written directly under the name poi_db, and the provider's queries below
        // are expected to read from this file.
        SQLiteDatabase old = context.openOrCreateDatabase("poi_db", 0, null);
        old.execSQL("CREATE TABLE pois (_id INTEGER PRIMARY KEY, poi_id TEXT UNIQUE)");
        old.execSQL("CREATE TABLE vouchers (_id INTEGER PRIMARY KEY, voucher_id INTEGER UNIQUE)");
        old.execSQL("CREATE TABLE trips (_id INTEGER PRIMARY KEY, created INTEGER, name TEXT, trip_id TEXT UNIQUE,"
                + " is_active INTEGER, data TEXT)");
        // Four trips: two without a bookingNumber, and two whose booking numbers have the same
        // digits, one written with dashes and one without.
        String[] bookings = {"", "", ",\"bookingNumber\":\"123456-7890-12\"", ",\"bookingNumber\":\"123456789012\""};
        for (int i = 0; i < bookings.length; i++) {
            old.execSQL("INSERT INTO trips (trip_id, is_active, data) VALUES (?, 0, ?)",
                    new Object[]{"t" + i, "{\"settings\":{\"name\":\"Trip\"" + bookings[i] + "}}"});
        }
        // The database holds version 28 when the provider next opens it.
        old.setVersion(28);
        old.close();
        // Three of the four old trips are expected back. The excursion URI is expected to answer
        // with zero rows, although the old schema created no excursions table.
        assertEquals(3, count(TripContract.contentUri));
        assertEquals(0, count(ExcursionContract.contentUri));
    }
}
