/*
 * Owns the on-device SQLite schema behind the provider: the file poi_db at schema version 36,
 * holding seven tables. SQLiteOpenHelper calls onCreate for a new file and onUpgrade when the
 * stored version is lower. onUpgrade starts at the step matching the stored version and runs the
 * later ones in order, adding tables and columns; one step also deletes trip rows whose JSON data
 * carries a booking number already seen on another trip.
 */
package se.syrenor.view.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private, so only code in this package, such as the provider, can open the database
 * through it.
 */
final class PoiDatabaseHelper extends SQLiteOpenHelper {

    PoiDatabaseHelper(Context context) {
        // An installed file with a lower version is passed to onUpgrade on its next open, and only
        // versions that have a case in that switch receive schema changes.
        super(context, "poi_db", null, 36);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Builds all seven tables directly, and only for a new file. An existing file never runs
        // this, so a column added only here does not reach upgraded installs. poi_id is UNIQUE, so
        // a second row with the same poi_id fails to insert.
        db.execSQL("CREATE TABLE pois (" +
                "_id INTEGER PRIMARY KEY," +
                "destination_id INTEGER," +
                "poi_id TEXT UNIQUE," +
                "name TEXT," +
                "type TEXT," +
                "lat REAL," +
                "lon REAL," +
                "phoneNumber TEXT," +
                "address TEXT," +
                "city TEXT," +
                "country TEXT," +
                "recommended INTEGER," +
                "recommendedText TEXT," +
                "description TEXT," +
                "startTime TEXT," +
                "endTime TEXT," +
                "price TEXT," +
                "openingHours TEXT," +
                "is_favourite INTEGER DEFAULT 0," +
                "fsq_rating TEXT," +
                "fsq_url TEXT," +
                "fsq_category TEXT," +
                "has_voucher INTEGER," +
                "last_updated TEXT," +
                "image_list TEXT," +
                "image_mini TEXT," +
                "image_small TEXT," +
                "image_wide TEXT," +
                "is_featured TEXT" +
                ");");

        // voucher_id is UNIQUE, so inserting a repeated voucher fails; consumed is 0 when not
        // supplied.
        db.execSQL("CREATE TABLE vouchers (" +
                "_id INTEGER PRIMARY KEY," +
                "poi_id STRING," +
                "voucher_id INTEGER UNIQUE," +
                "name TEXT," +
                "start TEXT," +
                "end TEXT," +
                "open_hours TEXT," +
                "description TEXT," +
                "type TEXT," +
                "destination_id TEXT," +
                "consumed INTEGER DEFAULT 0," +
                "last_updated TEXT," +
                "lat REAL," +
                "lon REAL," +
                "image_list TEXT," +
                "image_mini TEXT," +
                "image_small TEXT," +
                "image_wide TEXT," +
                "is_featured TEXT" +
                ");");

        // trip_id is UNIQUE; data holds the trip as JSON text, which removeDuplicateTrips parses
        // during upgrade.
        db.execSQL("CREATE TABLE trips (" +
                "_id INTEGER PRIMARY KEY," +
                "created INTEGER," +
                "name TEXT," +
                "trip_id TEXT UNIQUE," +
                "is_active INTEGER," +
                "data TEXT" +
                ");");

        // excursion_id has no UNIQUE constraint here, unlike poi_id and voucher_id, so inserting
        // the same excursion twice adds two rows.
        db.execSQL("CREATE TABLE excursions (" +
                "_id INTEGER PRIMARY KEY," +
                "name TEXT," +
                "description TEXT," +
                "is_favourite INTEGER DEFAULT 0," +
                "last_updated TEXT," +
                "excursion_id TEXT," +
                "destination_id INTEGER," +
                "image_list TEXT," +
                "image_mini TEXT," +
                "image_small TEXT," +
                "image_wide TEXT," +
                "lat REAL," +
                "lon REAL," +
                "currency TEXT," +
                "time_description TEXT," +
                "price_description TEXT," +
                "bookingUrl TEXT," +
                "time_description_short TEXT," +
                "duration_description TEXT," +
                "product_segments TEXT," +
                "language_description TEXT," +
                "short_price_descriptionTEXT," +
                "suitability_description TEXT," +
                "short_price_description TEXT" +
                ");");

        // Pickup rows point to an excursion only through the excursion_id value, with no foreign
        // key, so deleting an excursion leaves its pickup rows in place.
        db.execSQL("CREATE TABLE pickup_locations (" +
                "_id INTEGER PRIMARY KEY," +
                "last_updated TEXT," +
                "name TEXT," +
                "lat REAL," +
                "lon REAL," +
                "excursion_id TEXT" +
                ");");

        // Date rows are tied to an excursion by excursion_id text in the same way, with
        // availability stored as an integer.
        db.execSQL("CREATE TABLE excursions_dates (" +
                "_id INTEGER PRIMARY KEY," +
                "last_updated TEXT," +
                "availability INTEGER," +
                "booking_url TEXT," +
                "start_date TEXT," +
                "end_date TEXT," +
                "note TEXT," +
                "excursion_id TEXT" +
                ");");
        // Same descriptive columns as excursions plus is_featured, identified by
        // hotel_activity_id, again without a UNIQUE constraint.
        db.execSQL("CREATE TABLE hotel_activities (" +
                "_id INTEGER PRIMARY KEY," +
                "name TEXT," +
                "description TEXT," +
                "is_featured INTEGER DEFAULT 0," +
                "is_favourite INTEGER DEFAULT 0," +
                "last_updated TEXT," +
                "hotel_activity_id TEXT," +
                "destination_id INTEGER," +
                "image_list TEXT," +
                "image_mini TEXT," +
                "image_small TEXT," +
                "image_wide TEXT," +
                "lat REAL," +
                "lon REAL," +
                "currency TEXT," +
                "time_description TEXT," +
                "price_description TEXT," +
                "bookingUrl TEXT," +
                "time_description_short TEXT," +
                "duration_description TEXT," +
                "product_segments TEXT," +
                "language_description TEXT," +
                "short_price_descriptionTEXT," +
                "suitability_description TEXT," +
                "short_price_description TEXT" +
                ");");
    }

    /**
     * Always alters the excursions table. ALTER TABLE throws if the column already exists, so each
     * column may be added by only one step in the chain.
     */
    private static void addColumn(SQLiteDatabase db, String type, String columnName) {
        // Callers pass types with a leading space, giving for example ALTER TABLE excursions ADD
        // COLUMN currency  TEXT, which SQLite parses normally.
        String query = "ALTER TABLE excursions ADD COLUMN " + columnName + " " + type;
        db.execSQL(query);
    }

    /**
     * The stored version picks the starting case and newVersion is not read. For example, a file
     * at version 32 gets the excursion columns, the pickup and date tables, trip de-duplication
     * and hotel_activities, while one at 33 gets only the last two steps.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step falls through to the following ones
        switch (oldVersion) {
            case 28: // @formatter:off
                // Step 32 adds the remaining columns.
                db.execSQL("CREATE TABLE excursions (" + "_id INTEGER PRIMARY KEY," +
                        "name TEXT," + "description TEXT," + "is_favourite INTEGER DEFAULT 0," +
                        "last_updated TEXT," + "excursion_id TEXT," + "destination_id INTEGER," +
                        "image_list TEXT," + "image_mini TEXT," + "image_small TEXT," +
                        "image_wide TEXT," + "short_price_descriptionTEXT" + ");");

            case 29: // UPDATE POI AND VOUCHER TABLE
                // Adding the column as null always
                db.execSQL("ALTER TABLE pois ADD COLUMN "
                        + "is_featured" + " " + "INTEGER");
                db.execSQL("ALTER TABLE vouchers ADD COLUMN "
                        + "is_featured" + " " + "INTEGER");
                // @formatter:on

            case 32: // @formatter:off
                // EXCURSIONS TABLE ADDITIONS
                addColumn(db, " TEXT", "currency");
                // These ALTER statements need the excursions table to exist, which step 28 ensures
                // for files that started at version 28.
                addColumn(db, " TEXT", "price_description");
                addColumn(db, " TEXT", "time_description");

                addColumn(db, " TEXT", "bookingUrl");
                addColumn(db, " REAL", "lat");
                addColumn(db, " REAL", "lon");

                addColumn(db, " TEXT", "duration_description");
                addColumn(db, " TEXT", "time_description_short");
                addColumn(db, " TEXT", "product_segments");
                addColumn(db, " TEXT", "language_description");
                addColumn(db, " TEXT", "suitability_description");
                addColumn(db, " TEXT", "short_price_description");

                // Created here for files at version 32 or lower; new files get the same table from
                // onCreate.
                db.execSQL("CREATE TABLE pickup_locations (" +
                        "_id INTEGER PRIMARY KEY," +
                        "last_updated TEXT," +
                        "name TEXT," +
                        "lat REAL," +
                        "lon REAL," +
                        "excursion_id TEXT" +
                        ");");
                db.execSQL("CREATE TABLE excursions_dates (" +
                        "_id INTEGER PRIMARY KEY," +
                        "last_updated TEXT," +
                        "availability INTEGER," +
                        "booking_url TEXT," +
                        "start_date TEXT," +
                        "end_date TEXT," +
                        "note TEXT," +
                        "excursion_id TEXT" +
                        ");");
                // @formatter:on

            case 33:
                // Remove duplicated trip records
                removeDuplicateTrips(db);

            // This final step ends with the only break, which stops the chain.
            case 34:
                db.execSQL("CREATE TABLE hotel_activities (" +
                        "_id INTEGER PRIMARY KEY," +
                        "name TEXT," +
                        "description TEXT," +
                        "is_featured INTEGER DEFAULT 0," +
                        "is_favourite INTEGER DEFAULT 0," +
                        "last_updated TEXT," +
                        "hotel_activity_id TEXT," +
                        "destination_id INTEGER," +
                        "image_list TEXT," +
                        "image_mini TEXT," +
                        "image_small TEXT," +
                        "image_wide TEXT," +
                        "lat REAL," +
                        "lon REAL," +
                        "currency TEXT," +
                        "time_description TEXT," +
                        "price_description TEXT," +
                        "bookingUrl TEXT," +
                        "time_description_short TEXT," +
                        "duration_description TEXT," +
                        "product_segments TEXT," +
                        "language_description TEXT," +
                        "short_price_descriptionTEXT," +
                        "suitability_description TEXT," +
                        "short_price_description TEXT" +
                        ");");
                break;
        }
    }

    /*
     * Removes trips whose booking number, once normalized, was already seen on a trip
     * read earlier (active trips are read first).
     */
    private static void removeDuplicateTrips(SQLiteDatabase db) {
        // Get the trips that we already have
        Cursor trips = db.query("trips", new String[] { "trip_id", "data" },
                null, null, null, null, "is_active DESC", null);
        // Indices are looked up once because the projection is fixed to these two columns.
        int colIndexTripID = trips.getColumnIndex("trip_id");
        int colIndexData = trips.getColumnIndex("data");

        // Normalized booking numbers in read order. Because the cursor is sorted is_active DESC,
        // an active trip is read before an inactive one with the same number and is the one kept.
        ArrayList<String> checkedBookings = new ArrayList<String>();
        // A trip with a missing or malformed number is always kept.
        ArrayList<String> duplicateTripIDs = new ArrayList<String>();
        // Each row is checked against every number collected so far, so the first trip read for a
        // number survives and each later one is marked for deletion.
        while (trips.moveToNext()) {
            // Read out the booking number from each trip
            String data = trips.getString(colIndexData);
            // A null result, from unparsable JSON or a missing settings.bookingNumber, is matched
            // as an empty string below and so ends as null.
            String bookingNumber = extractBookingNumber(data);

            // Verify the format of the booking number
            Matcher patternMatcher = Pattern.compile("^(\\d{6})\\-?(\\d{4})\\-?(\\d{2})$").matcher(
                    (bookingNumber != null) ? bookingNumber : "");
            // The pattern takes 6, 4 and 2 digits with optional hyphens, and only the first ten
            // digits form the key. For example, 123456-7890-01 and 123456789002 both become
            // 1234567890, so the one read later is deleted.
            if (patternMatcher.matches()) {
                bookingNumber = patternMatcher.group(1) + patternMatcher.group(2);
            } else {
                // Invalid booking number format
                bookingNumber = null;
            }

            // Check if we already have this booking number
            if (bookingNumber != null && checkedBookings.contains(bookingNumber)) {
                // Duplicate - remove it
                duplicateTripIDs.add(trips.getString(colIndexTripID));
            } else {
                // Not seen before. Keep.
                checkedBookings.add(bookingNumber);
            }
        }
        // The cursor is closed once all rows are read; the delete below uses only the collected
        // trip ids.
        trips.close();

        // One DELETE binds a ? per id; three ids give trip_id IN (?,?,?) with the ids passed as
        // arguments rather than written into the SQL text.
        if (duplicateTripIDs.size() > 0) {
            // Clean up duplicates
            db.delete("trips",
                    "trip_id IN (" +
                            TextUtils.join(",",
                                    Collections.nCopies(duplicateTripIDs.size(), "?")) + ")",
                    duplicateTripIDs.toArray(new String[duplicateTripIDs.size()]));
        }
    }

    /* Looks inside a trip json and extracts the booking number */
    private static String extractBookingNumber(String json) {
        // Stays null unless both lookups below succeed.
        String bookingNumber = null;

        try {
            JSONObject jObject = new JSONObject(json);
            // getJSONObject and getString throw JSONException when their key is absent, so a trip
            // without settings or bookingNumber yields null instead of stopping the upgrade.
            JSONObject jSettings = jObject.getJSONObject("settings");
            bookingNumber = jSettings.getString("bookingNumber");
        } catch (JSONException e) {
            // Invalid JSON format
        }

        return bookingNumber;
    }
}
