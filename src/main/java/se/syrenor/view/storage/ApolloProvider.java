/*
 * Exposes seven SQLite tables (pois, vouchers, trips, excursions, pickup_locations,
 * excursions_dates and hotel_activities) through a ContentProvider that is addressed by URI path.
 * A static UriMatcher turns each incoming URI into an integer code. query, insert, delete and
 * update each switch on that code to pick the table and, for paths ending in a number, to add a
 * filter on that number. Every operation gets its database from the PoiDatabaseHelper built in
 * onCreate. query registers its cursor on the queried URI; delete and update notify the URI they
 * were given, and a successful insert notifies the new row's URI.
 */
package se.syrenor.view.storage;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

import se.syrenor.view.storage.contract.ExcursionContract;
import se.syrenor.view.storage.contract.ExcursionDateContract;
import se.syrenor.view.storage.contract.HotelActivityContract;
import se.syrenor.view.storage.contract.PickupLocationContract;
import se.syrenor.view.storage.contract.PoiContract;
import se.syrenor.view.storage.contract.TripContract;
import se.syrenor.view.storage.contract.VoucherContract;

/**
 * Each operation throws IllegalArgumentException for a path the matcher does not know. It also
 * throws for a known code that its own switch leaves out, such as an item path passed to insert.
 */
public class ApolloProvider extends ContentProvider {

    /**
     * Set in onCreate and shared by all four operations. The helper opens the file lazily, so
     * schema creation or upgrade happens on the first read or write, not when the provider starts.
     */
    private PoiDatabaseHelper databaseHelper;

    /**
     * Odd codes stand for a whole table and even codes for the same table followed by one numeric
     * segment. That segment is a row _id for codes 2, 4, 6, 8 and 14, but an excursion_id for
     * codes 10 and 12.
     */
    private static final UriMatcher uriMatcher;

    static {
        // With NO_MATCH as the root code, match returns -1 for any unregistered path, and every
        // switch below sends -1 to its default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.kuoni.itinerary.provider", "pois", 1);
        // The # wildcard only matches a segment of digits, so getPathSegments().get(1) on these
        // URIs yields a numeric string that the cases below join into their WHERE text.
        uriMatcher.addURI("com.kuoni.itinerary.provider", "pois/#", 2);

        uriMatcher.addURI("com.kuoni.itinerary.provider", "vouchers", 3);
        uriMatcher.addURI("com.kuoni.itinerary.provider", "vouchers/#", 4);

        uriMatcher.addURI("com.kuoni.itinerary.provider", "trips", 5);
        uriMatcher.addURI("com.kuoni.itinerary.provider", "trips/#", 6);

        uriMatcher.addURI("com.kuoni.itinerary.provider", "excursions", 7);
        uriMatcher.addURI("com.kuoni.itinerary.provider", "excursions/#", 8);

        uriMatcher.addURI("com.kuoni.itinerary.provider", "pickup_locations", 9);
        // This path is registered like the other item paths, but every operation using code 10
        // filters on excursion_id, so one path can address many pickup rows.
        uriMatcher.addURI("com.kuoni.itinerary.provider", "pickup_locations/#", 10);

        uriMatcher.addURI("com.kuoni.itinerary.provider", "excursions_dates", 11);
        uriMatcher.addURI("com.kuoni.itinerary.provider", "excursions_dates/#", 12);

        uriMatcher.addURI("com.kuoni.itinerary.provider", "hotel_activities", 13);
        uriMatcher.addURI("com.kuoni.itinerary.provider", "hotel_activities/#", 14);

    }

    /**
     * Each projection map lists the columns a caller may name for one table. SQLiteQueryBuilder
     * refuses a plain column name missing from the active map, and when the projection is null it
     * returns every value in the map.
     */
    private static final HashMap<String, String> poiProjectionMap;

    private static final HashMap<String, String> voucherProjectionMap;

    private static final HashMap<String, String> tripProjectionMap;

    private static final HashMap<String, String> excursionProjectionMap;

    private static final HashMap<String, String> pickupProjectionMap;

    private static final HashMap<String, String> excursionDateProjectionMap;

    private static final HashMap<String, String> hotelActivityProjectionMap;

    static {
        // Every entry maps a name to itself, so the map renames nothing; it only fixes which pois
        // columns a query may return.
        poiProjectionMap = new HashMap<String, String>();
        poiProjectionMap.put("_id", "_id");
        poiProjectionMap.put("destination_id", "destination_id");
        poiProjectionMap.put("poi_id", "poi_id");
        poiProjectionMap.put("name", "name");
        poiProjectionMap.put("phoneNumber", "phoneNumber");
        poiProjectionMap.put("address", "address");
        poiProjectionMap.put("city", "city");
        poiProjectionMap.put("country", "country");
        poiProjectionMap.put("recommended", "recommended");
        poiProjectionMap.put("recommendedText", "recommendedText");
        poiProjectionMap.put("type", "type");
        poiProjectionMap.put("lat", "lat");
        poiProjectionMap.put("lon", "lon");
        poiProjectionMap.put("has_voucher", "has_voucher");
        poiProjectionMap.put("description", "description");
        poiProjectionMap.put("startTime", "startTime");
        poiProjectionMap.put("endTime", "endTime");
        poiProjectionMap.put("price", "price");
        poiProjectionMap.put("openingHours", "openingHours");
        poiProjectionMap.put("is_favourite", "is_favourite");
        poiProjectionMap.put("fsq_category", "fsq_category");
        poiProjectionMap.put("fsq_rating", "fsq_rating");
        poiProjectionMap.put("fsq_url", "fsq_url");
        poiProjectionMap.put("last_updated", "last_updated");
        poiProjectionMap.put("image_list", "image_list");
        poiProjectionMap.put("image_mini", "image_mini");
        poiProjectionMap.put("image_small", "image_small");
        poiProjectionMap.put("image_wide", "image_wide");
        poiProjectionMap.put("is_featured", "is_featured");

        // Same identity mapping for the vouchers table; a column added to the table is not
        // readable through query until it is listed here too.
        voucherProjectionMap = new HashMap<String, String>();
        voucherProjectionMap.put("_id", "_id");
        voucherProjectionMap.put("poi_id", "poi_id");
        voucherProjectionMap.put("voucher_id", "voucher_id");
        voucherProjectionMap.put("name", "name");
        voucherProjectionMap.put("consumed", "consumed");
        voucherProjectionMap.put("description", "description");
        voucherProjectionMap.put("start", "start");
        voucherProjectionMap.put("end", "end");
        voucherProjectionMap.put("open_hours", "open_hours");
        voucherProjectionMap.put("type", "type");
        voucherProjectionMap.put("destination_id", "destination_id");
        voucherProjectionMap.put("lat", "lat");
        voucherProjectionMap.put("lon", "lon");
        voucherProjectionMap.put("last_updated", "last_updated");
        voucherProjectionMap.put("image_list", "image_list");
        voucherProjectionMap.put("image_mini", "image_mini");
        voucherProjectionMap.put("image_small", "image_small");
        voucherProjectionMap.put("image_wide", "image_wide");
        voucherProjectionMap.put("is_featured", "is_featured");

        // Includes data, the text column that the helper parses as JSON during upgrade to find a
        // booking number.
        tripProjectionMap = new HashMap<String, String>();
        tripProjectionMap.put("_id", "_id");
        tripProjectionMap.put("trip_id", "trip_id");
        tripProjectionMap.put("created", "created");
        tripProjectionMap.put("is_active", "is_active");
        tripProjectionMap.put("name", "name");
        tripProjectionMap.put("data", "data");

        // The excursion and hotel activity maps share their descriptive columns, but each must
        // list a new column separately before queries on its table can return it.
        excursionProjectionMap = new HashMap<String, String>();
        excursionProjectionMap.put("_id", "_id");
        excursionProjectionMap.put("excursion_id", "excursion_id");
        excursionProjectionMap.put("destination_id", "destination_id");
        excursionProjectionMap.put("is_favourite", "is_favourite");
        excursionProjectionMap.put("name", "name");
        excursionProjectionMap.put("description", "description");
        excursionProjectionMap.put("time_description", "time_description");
        excursionProjectionMap.put("price_description", "price_description");
        excursionProjectionMap.put("short_price_description", "short_price_description");
        excursionProjectionMap.put("currency", "currency");
        excursionProjectionMap.put("lon", "lon");
        excursionProjectionMap.put("lat", "lat");
        excursionProjectionMap.put("bookingUrl", "bookingUrl");
        excursionProjectionMap.put("time_description_short", "time_description_short");
        excursionProjectionMap.put("duration_description", "duration_description");
        excursionProjectionMap.put("product_segments", "product_segments");
        excursionProjectionMap.put("language_description", "language_description");
        excursionProjectionMap.put("suitability_description", "suitability_description");
        excursionProjectionMap.put("image_list", "image_list");
        excursionProjectionMap.put("image_mini", "image_mini");
        excursionProjectionMap.put("image_small", "image_small");
        excursionProjectionMap.put("image_wide", "image_wide");

        // Lists excursion_id so callers can read back the column that codes 10 and 12 filter on.
        pickupProjectionMap = new HashMap<String, String>();
        pickupProjectionMap.put("_id", "_id");
        pickupProjectionMap.put("lat", "lat");
        pickupProjectionMap.put("lon", "lon");
        pickupProjectionMap.put("name", "name");
        pickupProjectionMap.put("excursion_id", "excursion_id");

        // Date rows expose start_date, which is also the default sort key for both date codes.
        excursionDateProjectionMap = new HashMap<String, String>();
        excursionDateProjectionMap.put("_id", "_id");
        excursionDateProjectionMap.put("start_date", "start_date");
        excursionDateProjectionMap.put("excursion_id", "excursion_id");
        excursionDateProjectionMap.put("note", "note");
        excursionDateProjectionMap.put("end_date", "end_date");
        excursionDateProjectionMap.put("availability", "availability");
        excursionDateProjectionMap.put("booking_url", "booking_url");

        hotelActivityProjectionMap = new HashMap<String, String>();
        hotelActivityProjectionMap.put("_id", "_id");
        hotelActivityProjectionMap.put("hotel_activity_id", "hotel_activity_id");
        hotelActivityProjectionMap.put("destination_id", "destination_id");
        hotelActivityProjectionMap.put("is_featured", "is_featured");
        hotelActivityProjectionMap.put("is_favourite", "is_favourite");
        hotelActivityProjectionMap.put("name", "name");
        hotelActivityProjectionMap.put("description", "description");
        hotelActivityProjectionMap.put("time_description", "time_description");
        hotelActivityProjectionMap.put("price_description", "price_description");
        hotelActivityProjectionMap.put("short_price_description", "short_price_description");
        hotelActivityProjectionMap.put("currency", "currency");
        hotelActivityProjectionMap.put("lon", "lon");
        hotelActivityProjectionMap.put("lat", "lat");
        hotelActivityProjectionMap.put("bookingUrl", "bookingUrl");
        hotelActivityProjectionMap.put("time_description_short", "time_description_short");
        hotelActivityProjectionMap.put("duration_description", "duration_description");
        hotelActivityProjectionMap.put("product_segments", "product_segments");
        hotelActivityProjectionMap.put("language_description", "language_description");
        hotelActivityProjectionMap.put("suitability_description", "suitability_description");
        hotelActivityProjectionMap.put("image_list", "image_list");
        hotelActivityProjectionMap.put("image_mini", "image_mini");
        hotelActivityProjectionMap.put("image_small", "image_small");
        hotelActivityProjectionMap.put("image_wide", "image_wide");
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; returning true reports a successful load, and no database file
        // is opened at this point.
        databaseHelper = new PoiDatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI, so ContentResolver.getType yields null for every
        // path of this provider.
        return null;
    }

    /**
     * Fills a SQLiteQueryBuilder from the matched code: the table, its projection map, an optional
     * WHERE on the path number, and a default sort when the caller passes an empty one. For
     * example, the path trips with sortOrder null reads trips ordered by created ASC, while
     * excursions_dates/7 returns every date row whose excursion_id is 7, ordered by start_date
     * ASC.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String sort;
        // A readable handle is enough since query never writes, but on first use this call can
        // still create or upgrade the schema.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // Placeholder only: every matching case sets its own table again and the default case
        // throws, so this value never reaches a query.
        qb.setTables("pois");
        switch (uriMatcher.match(uri)) {
            case 1:
                qb.setProjectionMap(poiProjectionMap);
                qb.setTables("pois");
                // Default sort order if none specified
                sort = TextUtils.isEmpty(sortOrder) ? "name ASC" : sortOrder;
                break;

            // appendWhere text is combined with the caller's selection as (appended) AND
            // (selection), so a selection can narrow this single-row result but never widen it
            // past the _id.
            case 2:
                qb.setProjectionMap(poiProjectionMap);
                qb.setTables("pois");
                // Limit query to one row at most:
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                sort = TextUtils.isEmpty(sortOrder) ? "name ASC" : sortOrder;
                break;

            case 3:
                qb.setProjectionMap(voucherProjectionMap);
                qb.setTables("vouchers");
                // Vouchers are the only table whose default order is descending, on voucher_id.
                sort = TextUtils.isEmpty(sortOrder) ? "voucher_id DESC" : sortOrder;
                break;

            case 4:
                qb.setProjectionMap(voucherProjectionMap);
                qb.setTables("vouchers");
                // Limit query to one row at most:
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                sort = TextUtils.isEmpty(sortOrder) ? "voucher_id DESC" : sortOrder;
                break;
            case 5:
                qb.setProjectionMap(tripProjectionMap);
                qb.setTables("trips");
                // created is an INTEGER column, so the default order is numeric, smallest value
                // first.
                sort = TextUtils.isEmpty(sortOrder) ? "created ASC" : sortOrder;
                break;

            case 6:
                qb.setProjectionMap(tripProjectionMap);
                qb.setTables("trips");
                // Limit query to one row at most:
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                sort = TextUtils.isEmpty(sortOrder) ? "created ASC" : sortOrder;
                break;
            // Excursions, pickup locations and hotel activities all fall back to ordering by name
            // when no sort is given.
            case 7:
                qb.setProjectionMap(excursionProjectionMap);
                qb.setTables("excursions");
                sort = TextUtils.isEmpty(sortOrder) ? "name ASC"
                        : sortOrder;
                break;

            case 8:
                qb.setProjectionMap(excursionProjectionMap);
                qb.setTables("excursions");
                // Limit query to one row at most:
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                sort = TextUtils.isEmpty(sortOrder) ? "name ASC"
                        : sortOrder;
                break;

            case 9:
                qb.setProjectionMap(pickupProjectionMap);
                qb.setTables("pickup_locations");
                sort = TextUtils.isEmpty(sortOrder) ? "name ASC"
                        : sortOrder;
                break;
            // Unlike the _id cases, the number here is an excursion_id. For example,
            // pickup_locations/3 returns every pickup row stored with excursion_id 3, sorted by
            // name, not at most one row.
            case 10:
                qb.setProjectionMap(pickupProjectionMap);
                qb.setTables("pickup_locations");
                qb.appendWhere("excursion_id=" + uri.getPathSegments().get(1));
                sort = TextUtils.isEmpty(sortOrder) ? "name ASC"
                        : sortOrder;
                break;
            case 11:
                qb.setProjectionMap(excursionDateProjectionMap);
                qb.setTables("excursions_dates");
                sort = TextUtils.isEmpty(sortOrder) ? "start_date ASC"
                        : sortOrder;
                break;
            // As in code 10, the number selects all dates of one excursion; a caller's selection
            // is ANDed on top of it.
            case 12:
                qb.setProjectionMap(excursionDateProjectionMap);
                qb.setTables("excursions_dates");
                qb.appendWhere("excursion_id=" + uri.getPathSegments().get(1));
                sort = TextUtils.isEmpty(sortOrder) ? "start_date ASC"
                        : sortOrder;
                break;
            case 13:
                qb.setProjectionMap(hotelActivityProjectionMap);
                qb.setTables("hotel_activities");
                sort = TextUtils.isEmpty(sortOrder) ? "name ASC"
                        : sortOrder;
                break;

            case 14:
                qb.setProjectionMap(hotelActivityProjectionMap);
                qb.setTables("hotel_activities");
                // Limit query to one row at most:
                qb.appendWhere("_id=" + uri.getPathSegments().get(1));
                sort = TextUtils.isEmpty(sortOrder) ? "name ASC"
                        : sortOrder;
                break;
            // Any code not listed, including -1 from an unregistered path, ends the call here
            // before any query runs.
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // groupBy and having are null. sort is set by now because every case that does not throw
        // assigns it, and an empty caller sortOrder counts as none.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sort);
        // The cursor watches the exact URI queried and its descendants, so a later notifyChange on
        // such a URI tells this cursor's observers to reload.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /* @see android.content.ContentProvider#insert(android.net.Uri,
     * android.content.ContentValues) */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table;
        Uri contentUri;
        // Only whole-table codes are accepted here; an item path such as pois/5 falls to default
        // and throws.
        switch (uriMatcher.match(uri)) {
            case 1:
                table = "pois";
                // The returned URI is built from the contract's itemUri, not from the incoming
                // URI, and the new row id is appended to it.
                contentUri = PoiContract.itemUri;
                break;
            case 3:
                table = "vouchers";
                contentUri = VoucherContract.itemUri;
                break;
            case 5:
                table = "trips";
                contentUri = TripContract.itemUri;
                break;
            case 7:
                table = "excursions";
                contentUri = ExcursionContract.itemUri;
                break;
            case 9:
                table = "pickup_locations";
                contentUri = PickupLocationContract.itemUri;
                break;
            case 11:
                table = "excursions_dates";
                contentUri = ExcursionDateContract.itemUri;
                break;
            case 13:
                table = "hotel_activities";
                contentUri = HotelActivityContract.itemUri;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails, for example
        // when the row repeats a poi_id or voucher_id, both declared UNIQUE.
        long rowID = db.insert(table, null, values);
        // The id is appended even on failure, so a failed insert returns a URI whose last segment
        // is -1 rather than null.
        uri = ContentUris.withAppendedId(contentUri, rowID);

        // If record is added successfully
        if (rowID > 0) {
            // Only successful inserts notify, and they notify the new item URI rather than the
            // table URI passed in.
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return uri;
    }

    /* @see android.content.ContentProvider#delete(android.net.Uri,
     * java.lang.String, java.lang.String[]) */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        // Every matched case overwrites this with the number of rows deleted.
        int count = 0;

        switch (uriMatcher.match(uri)) {
            case 1:
                // Whole-table codes pass the caller's selection through unchanged, so a null
                // selection deletes every row of the table.
                count = db.delete("pois", selection, selectionArgs);
                break;
            case 2:
                // The path id is inlined, so selectionArgs bind only to placeholders in the
                // caller's selection. For example, "pois/5" with selection "type = ?" deletes
                // where "_id = 5 AND (type = ?)".
                String id1 = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    // Wrapping the selection in parentheses keeps an OR inside it from escaping
                    // the _id condition, because AND binds tighter than OR.
                    id1 = id1 + " AND (" + selection + ")";
                }

                count = db.delete("pois", id1, selectionArgs);
                break;

            case 3:
                count = db.delete("vouchers", selection, selectionArgs);
                break;

            case 4:
                String id2 = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    id2 = id2 + " AND (" + selection + ")";
                }

                count = db.delete("vouchers", id2, selectionArgs);
                break;

            case 5:
                count = db.delete("trips", selection, selectionArgs);
                break;

            case 6:
                String id3 = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    id3 = id3 + " AND (" + selection + ")";
                }

                count = db.delete("trips", id3, selectionArgs);
                break;

            case 7:
                count = db.delete("excursions", selection, selectionArgs);
                break;

            case 8:
                String id4 = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    id4 = id4 + " AND (" + selection + ")";
                }

                count = db.delete("excursions", id4, selectionArgs);
                break;
            case 9:
                count = db.delete("pickup_locations", selection,
                        selectionArgs);
                break;
            // As in query, the number in the path is an excursion_id for codes 10 and 12 and a
            // row id for code 14.
            case 10:
                // For example, pickup_locations/4 with a null selection deletes every pickup row
                // stored with excursion_id 4.
                String id5 = "excursion_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    id5 = id5 + " AND (" + selection + ")";
                }
                count = db.delete("pickup_locations", id5,
                        selectionArgs);
                break;
            case 11:
                count = db.delete("excursions_dates", selection,
                        selectionArgs);
                break;
            case 12:
                String id6 = "excursion_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    id6 = id6 + " AND (" + selection + ")";
                }
                count = db.delete("excursions_dates", id6,
                        selectionArgs);
                break;
            case 13:
                count = db.delete("hotel_activities", selection, selectionArgs);
                break;
            case 14:
                String id7 = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    id7 = id7 + " AND (" + selection + ")";
                }
                count = db.delete("hotel_activities", id7, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies the URI given even when count is 0, so observers of that URI hear about every
        // delete call.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    /* @see android.content.ContentProvider#update(android.net.Uri,
     * android.content.ContentValues, java.lang.String, java.lang.String[]) */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count = 0;

        // Codes 9 to 12 have no case here, so update on pickup or excursion-date paths reaches
        // default and throws.
        switch (uriMatcher.match(uri)) {
            case 1:
                // values names the columns to set; a null selection applies them to every row of
                // the table.
                count = db.update("pois", values, selection, selectionArgs);
                break;
            case 2:
                // For example, pois/9 with values {is_favourite=1} and a null selection runs
                // UPDATE pois SET is_favourite=1 WHERE _id = 9, returning 1 if that row exists and
                // 0 otherwise.
                String id1 = "_id = " + uri.getPathSegments().get(1);

                if (selection != null) {
                    id1 = id1 + " AND (" + selection + ")";
                }

                count = db.update("pois", values, id1, selectionArgs);
                break;

            case 3:
                count = db.update("vouchers", values, selection, selectionArgs);
                break;

            case 4:
                String id2 = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    id2 = id2 + " AND (" + selection + ")";
                }

                count = db.update("vouchers", values, id2, selectionArgs);
                break;

            case 5:
                count = db.update("trips", values, selection, selectionArgs);
                break;

            case 6:
                String id3 = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    id3 = id3 + " AND (" + selection + ")";
                }

                count = db.update("trips", values, id3, selectionArgs);
                break;
            case 7:
                count = db.update("excursions", values, selection, selectionArgs);
                break;

            case 8:
                String id4 = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    id4 = id4 + " AND (" + selection + ")";
                }

                count = db.update("excursions", values, id4, selectionArgs);
                break;
            // Hotel activities follow the same two forms as the other tables: the whole table with
            // the caller's selection, or one _id from the path.
            case 13:
                count = db.update("hotel_activities", values, selection, selectionArgs);
                break;

            case 14:
                String id5 = "_id = " + uri.getPathSegments().get(1);
                if (selection != null) {
                    id5 = id5 + " AND (" + selection + ")";
                }

                count = db.update("hotel_activities", values, id5, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // As in delete, the incoming URI is notified whatever the count, including 0.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

}
