/*
 * Runs as two chained tasks. The first pass has no hotel list: doInBackground fetches places and
 * excursions with blocking calls and writes them. Its onPostExecute then requests the hotel's
 * activities asynchronously, with this object as callback, and starts the trip image load. success
 * stores the web-booking flag and, for a non-null activity list, runs a second instance carrying
 * that list, whose doInBackground only writes rows. Each pass gathers images through putImages
 * into its own list and fetches them in its onPostExecute. Every row write goes through save,
 * which tries an update by server id before inserting.
 */
package se.syrenor.itinerary.utils.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import org.joda.time.format.ISODateTimeFormat;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;

import se.syrenor.dto.Response;
import se.syrenor.dto.excursions.Excursion;
import se.syrenor.dto.excursions.ExcursionDate;
import se.syrenor.dto.hotelactivity.HotelActivity;
import se.syrenor.dto.hotelactivity.HotelActivityList;
import se.syrenor.dto.image.Image;
import se.syrenor.dto.pickupPoint.PickupPoint;
import se.syrenor.dto.poi.Meta;
import se.syrenor.dto.poi.PointOfInterest;
import se.syrenor.dto.poi.Voucher;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.prefs.PreferenceHelper;
import se.syrenor.itinerary.utils.TripImages;
import se.syrenor.network.retrofit.ApolloServiceProvider;
import se.syrenor.network.retrofit.ApolloServiceSync;
import se.syrenor.view.storage.contract.ExcursionContract;
import se.syrenor.view.storage.contract.ExcursionDateContract;
import se.syrenor.view.storage.contract.HotelActivityContract;
import se.syrenor.view.storage.contract.PickupLocationContract;
import se.syrenor.view.storage.contract.PoiContract;
import se.syrenor.view.storage.contract.VoucherContract;

/**
 * Copies the trip's destination content from the backend into ApolloProvider, off the main thread:
 * places with their vouchers, excursions with pickup points and dates, then the hotel's activities.
 * Rows are updated in place by their server id, so is_favourite and consumed stay as the user set
 * them. The images of the trip and of what was written are then fetched into the trip's cache.
 * <p>
 * Usage: new DestinationSync(context, application, tripModel).execute();
 */
public final class DestinationSync extends AsyncTask<Void, Void, Void>
        implements Callback<Response<HotelActivityList>> {

    /**
     * Holds the application context rather than the context passed in, because the task outlives
     * the call that started it.
     */
    private final Context context;
    private final ApolloServiceProvider services;
    private final TripModel trip;
    /**
     * The destination's server id as a string, used in the requests and stored in every written
     * row's destination_id.
     */
    private final String destinationId;
    /**
     * Null for the first pass (places and excursions); the hotel's list for the second pass.
     */
    private final HotelActivityList hotelActivities;
    /**
     * Filled by putImages in doInBackground and read in onPostExecute, which AsyncTask runs after
     * it. Each instance has its own list.
     */
    private final List<Image> images = new ArrayList<>();

    public DestinationSync(final Context context, final ApolloServiceProvider services, final TripModel trip) {
        this(context, services, trip, null);
    }

    private DestinationSync(final Context context, final ApolloServiceProvider services, final TripModel trip,
            final HotelActivityList hotelActivities) {
        this.context = context.getApplicationContext();
        this.services = services;
        this.trip = trip;
        this.hotelActivities = hotelActivities;
        destinationId = String.valueOf(trip.settings.destination.getId());
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Second pass: writes the activities already fetched and makes no network call.
        if (hotelActivities != null) {
            for (HotelActivity activity : hotelActivities.getHotelActivities()) {
                saveHotelActivity(activity);
            }
            return null;
        }
        ApolloServiceSync sync = services.getApolloServiceSync();
        try {
            // A RetrofitError from either call ends the pass. Rows written before it stay, and if
            // the place request fails, the excursions are not fetched.
            for (PointOfInterest poi : sync.getPoiForDestination(destinationId).getData().getAll()) {
                savePoi(poi);
            }
            List<Excursion> excursions = sync.getExcursionsForDestination(destinationId).getExcursions();
            // A null excursion list writes nothing and deletes nothing.
            if (excursions != null) {
                for (Excursion excursion : excursions) {
                    saveExcursion(excursion);
                }
            }
        } catch (RetrofitError e) {
            // Offline or no answer: the rows of the last sync stay.
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Only the first pass starts the hotel request and the trip image load, so the chain ends
        // after the second pass.
        if (hotelActivities == null) {
            if (trip.settings.hotel != null) {
                // Asynchronous call. Its result arrives in success or failure on this instance,
                // which is already finished as a task.
                services.getApolloService().getHotelActivitiesForDestination(
                        String.valueOf(trip.settings.hotel.getId()), this);
            }
            TripImages.loadTripImages(context, trip);
        }
        // Runs on both passes, after that pass's rows are written.
        for (Image image : images) {
            TripImages.loadAppImage(context, image);
        }
    }

    @Override
    public void success(final Response<HotelActivityList> response, final retrofit.client.Response raw) {
        HotelActivityList list = response.getData();
        // The flag is stored even when the list has no activities.
        PreferenceHelper.setBooleanPref(context, "WEB_BOOKING_ENABLED", list.isWebBookingEnabled());
        if (list.getHotelActivities() != null) {
            // A new instance is needed because an AsyncTask runs only once. The non-null list
            // makes it take the second-pass branch.
            new DestinationSync(context, services, trip, list).execute();
        }
    }

    @Override
    public void failure(final RetrofitError error) {
        // The hotel's rows and WEB_BOOKING_ENABLED of the last sync stay.
    }

    /**
     * Writes the place row, then each of its vouchers. Meta columns are left out when the place
     * has no metadata, so an update keeps their previous values.
     */
    private void savePoi(final PointOfInterest poi) {
        ContentValues values = new ContentValues();
        values.put("destination_id", destinationId);
        values.put("name", poi.getName());
        values.put("type", poi.getType());
        values.put("lat", poi.getLat());
        values.put("lon", poi.getLon());
        values.put("phoneNumber", poi.getPhoneNumber());
        values.put("address", poi.getAddress());
        values.put("city", poi.getCity());
        values.put("country", poi.getCountry());
        values.put("recommended", poi.isRecommended() ? 1 : 0);
        values.put("recommendedText", poi.getRecomendedText());
        values.put("description", poi.getDescription());
        values.put("startTime", poi.getStart());
        values.put("endTime", poi.getEnd());
        values.put("price", poi.getPrice());
        values.put("openingHours", poi.getOpenHours());
        values.put("is_featured", poi.isFeatured() ? 1 : 0);
        Meta meta = poi.getMetaData();
        if (meta != null) {
            values.put("fsq_rating", meta.getRating());
            values.put("fsq_url", meta.getUrl());
            values.put("fsq_category", meta.getCategory());
        }
        List<Voucher> vouchers = poi.getVouchers();
        // 1 only for a non-null, non-empty voucher list.
        values.put("has_voucher", vouchers != null && !vouchers.isEmpty() ? 1 : 0);
        putImages(values, poi.getImages());
        // Place rows are keyed by the server id as given; voucher ids are converted with
        // String.valueOf below.
        save(PoiContract.contentUri, "poi_id", poi.getId(), values);

        if (vouchers != null) {
            for (Voucher voucher : vouchers) {
                values = new ContentValues();
                values.put("poi_id", poi.getId());
                values.put("name", voucher.getName());
                // Start and end are stored as epoch millis, parsed from ISO 8601 text with any
                // offset applied.
                values.put("start", ISODateTimeFormat.dateTimeParser().parseMillis(voucher.getStart()));
                values.put("end", ISODateTimeFormat.dateTimeParser().parseMillis(voucher.getEnd()));
                values.put("open_hours", voucher.getOpenHours());
                values.put("description", voucher.getDescription());
                // The place's type: the voucher list and the map sort vouchers by it.
                values.put("type", poi.getType());
                values.put("destination_id", destinationId);
                // Each voucher row gets its place's coordinates and destination.
                values.put("lat", poi.getLat());
                values.put("lon", poi.getLon());
                values.put("is_featured", voucher.isFeatured() ? 1 : 0);
                putImages(values, voucher.getImages());
                save(VoucherContract.contentUri, "voucher_id", String.valueOf(voucher.getId()), values);
            }
        }
    }

    /**
     * Upserts the excursion by its server id, then rebuilds its pickup points and dates, which are
     * keyed only by excursion_id.
     */
    private void saveExcursion(final Excursion excursion) {
        ContentValues values = new ContentValues();
        values.put("destination_id", destinationId);
        values.put("name", excursion.getName());
        values.put("description", excursion.getDescription());
        values.put("currency", excursion.getCurrency());
        values.put("time_description", excursion.getTimeDescription());
        values.put("time_description_short", excursion.getShortTimeDescription());
        values.put("price_description", excursion.getPriceDescription());
        values.put("short_price_description", excursion.getShortPriceDescription());
        values.put("duration_description", excursion.getDurationDescription());
        values.put("product_segments", excursion.getProductSegmentsString());
        values.put("language_description", excursion.getLanguageDescription());
        values.put("suitability_description", excursion.getSuitabilityDescription());
        values.put("bookingUrl", excursion.getBookingUrl());
        values.put("lat", excursion.getLat());
        values.put("lon", excursion.getLon());
        putImages(values, excursion.getImages());
        String id = excursion.getId();
        save(ExcursionContract.contentUri, "excursion_id", id, values);

        // Pickup points and dates hold nothing of the user's, so they are replaced.
        ContentResolver resolver = context.getContentResolver();
        String[] args = new String[] { id };
        // The delete runs before the null check, so an excursion whose pickup list is null ends
        // with no pickup rows at all.
        resolver.delete(PickupLocationContract.contentUri, "excursion_id = ?", args);
        if (excursion.getPickupPoints() != null) {
            for (PickupPoint point : excursion.getPickupPoints()) {
                values = new ContentValues();
                values.put("excursion_id", id);
                values.put("name", point.getName());
                values.put("lat", point.getLat());
                values.put("lon", point.getLon());
                resolver.insert(PickupLocationContract.contentUri, values);
            }
        }
        // As with pickup points, a null date list leaves the excursion with no date rows.
        resolver.delete(ExcursionDateContract.contentUri, "excursion_id = ?", args);
        if (excursion.getExcursionDates() != null) {
            for (ExcursionDate date : excursion.getExcursionDates()) {
                values = new ContentValues();
                values.put("excursion_id", id);
                values.put("availability", date.getAvailability());
                values.put("booking_url", date.getBookingUrl());
                values.put("start_date", date.getStartDateTime());
                values.put("end_date", date.getEndDateTime());
                values.put("note", date.getNote());
                resolver.insert(ExcursionDateContract.contentUri, values);
            }
        }
    }

    /**
     * Written like an excursion, with two differences. Segments are joined with commas here, and a
     * null list stores an empty string. lat and lon are written only when a position exists;
     * without one, an update keeps the previous coordinates.
     */
    private void saveHotelActivity(final HotelActivity activity) {
        ContentValues values = new ContentValues();
        values.put("destination_id", destinationId);
        values.put("name", activity.getName());
        values.put("description", activity.getDescription());
        values.put("currency", activity.getCurrency());
        values.put("time_description", activity.getTimeDescription());
        values.put("time_description_short", activity.getShortTimeDescription());
        values.put("price_description", activity.getPriceDescription());
        values.put("short_price_description", activity.getShortPriceDescription());
        values.put("duration_description", activity.getDurationDescription());
        values.put("product_segments", activity.getProductSegments() == null ? ""
                : TextUtils.join(",", activity.getProductSegments()));
        values.put("language_description", activity.getLanguageDescription());
        values.put("suitability_description", activity.getSuitabilityDescription());
        values.put("bookingUrl", activity.getBookingUrl());
        if (activity.getPosition() != null) {
            values.put("lat", activity.getPosition().getLat());
            values.put("lon", activity.getPosition().getLon());
        }
        values.put("is_featured", activity.isFeatured() ? 1 : 0);
        putImages(values, activity.getImages());
        save(HotelActivityContract.contentUri, "hotel_activity_id", activity.getId(), values);
    }

    /**
     * Updates the row with this server id, or inserts it when there is none. Columns the user sets
     * are never in the values.
     */
    private void save(final Uri uri, final String idColumn, final String id, final ContentValues values) {
        ContentResolver resolver = context.getContentResolver();
        // The id column is put in the values so that an insert carries it. An update just sets it
        // to the same value.
        values.put(idColumn, id);
        // update returns the number of rows changed. Zero means no row has this id, so the row is
        // inserted. If several rows share the id, all of them are updated.
        if (resolver.update(uri, values, idColumn + " = ?", new String[] { id }) == 0) {
            resolver.insert(uri, values);
        }
    }

    /**
     * Fills image_list, image_mini, image_small and image_wide with the first non-empty URL of each
     * size, and keeps the images to fetch for offline use.
     */
    private void putImages(final ContentValues values, final List<Image> imageList) {
        // With a null list no image column is set and nothing is queued, so an update keeps the
        // old image URLs.
        if (imageList == null) {
            return;
        }
        // Example: images A (list and wide URLs) and B (list and mini) give image_list and
        // image_wide from A and image_mini from B. image_small stays unset.
        for (Image image : imageList) {
            putFirst(values, "image_list", image.mListImage);
            putFirst(values, "image_mini", image.mMiniImage);
            putFirst(values, "image_small", image.mSmallImage);
            putFirst(values, "image_wide", image.mWideImage);
        }
        // Every image in the list is queued, including those whose URLs filled no column.
        images.addAll(imageList);
    }

    private static void putFirst(final ContentValues values, final String column, final String url) {
        // The first non-empty URL wins, and later images only fill columns still absent. This
        // relies on values holding no image columns before putImages runs.
        if (!values.containsKey(column) && !TextUtils.isEmpty(url)) {
            values.put(column, url);
        }
    }
}
