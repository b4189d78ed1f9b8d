package se.syrenor.itinerary.fragment.inspiration;

import android.database.Cursor;

import se.syrenor.itinerary.list.item.ExcursionItem;
import se.syrenor.itinerary.list.item.ExperienceItem;
import se.syrenor.itinerary.list.item.HotelActivityItem;
import se.syrenor.itinerary.list.item.Item;
import se.syrenor.itinerary.list.item.RestaurantItem;
import se.syrenor.itinerary.list.item.SimpleExperienceItem;
import se.syrenor.itinerary.utils.date.DateFormats;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list items for the Inspiration fragment (plus related fragments) from database cursors
 */
public final class ListingDataLoader {

    /**
     * Event listener for when data has been loaded
     */
    OnDataLoadedListener listener;

    /**
     * The list of excursion items
     */
    final List<Item> excursionItems = new ArrayList<>();

    /**
     * The list of restaurant items
     */
    final List<Item> restaurantItems = new ArrayList<>();

    /**
     * The list of event items
     */
    final List<Item> eventItems = new ArrayList<>();

    /**
     * The list of local tip items
     */
    final List<Item> localTipItems = new ArrayList<>();

    /**
     * The list of hotel activity items
     */
    final List<Item> hotelActivityItems = new ArrayList<>();

    /**
     * Load the restaurants
     *
     * @param data cursor with the restaurant rows
     */
    void loadRestaurants(final Cursor data) {
        // Clearing first makes each call replace the previous contents; an empty cursor leaves the
        // list empty and the listener is still notified.
        restaurantItems.clear();
        final List<Item> recommendedRestaurantItems = new ArrayList<>();

        // Iteration starts from the cursor's current position, so rows before it are never read.
        while (data.moveToNext()) {
            final String type = data.getString(data.getColumnIndex("type"));
            final String name = data.getString(data.getColumnIndex("name"));
            final String description = data.getString(data.getColumnIndex("description"));
            // Only an exact 1 counts as set; any other value, such as 2, reads as false.
            final boolean isFeatured = data.getInt(data.getColumnIndex("is_featured")) == 1;
            final boolean isRecommended = data.getInt(data.getColumnIndex("recommended")) == 1;
            final long rowId = data.getLong(data.getColumnIndex("_id"));

            // A row that is both featured and recommended goes only to the featured list, so it
            // never appears twice.
            if ("restaurant".equals(type) && isFeatured) {
                final String imageUrl = data.getString(data.getColumnIndex("image_wide"));
                final Item item = new RestaurantItem(name, imageUrl, description);
                // Featured and fallback restaurants get the same tag type, so click handling
                // cannot tell them apart.
                item.tag = new ViewTag(ListingType.PROMO_RESTAURANT, rowId);
                restaurantItems.add(item);
            } else if ("restaurant".equals(type) && isRecommended) {
                final String imageUrl = data.getString(data.getColumnIndex("image_wide"));
                final Item item = new RestaurantItem(name, imageUrl, description);
                item.tag = new ViewTag(ListingType.PROMO_RESTAURANT, rowId);
                recommendedRestaurantItems.add(item);
            }
        }

        // Fall back to the recommended restaurants when none are featured
        if (restaurantItems.isEmpty()) {
            restaurantItems.addAll(recommendedRestaurantItems);
        }

        // Notify of the data load
        notifyDataLoaded(ListingType.RESTAURANTS);
    }

    /**
     * Load the local tips
     *
     * @param data cursor with the local tip rows
     */
    public final void loadLocalTips(final Cursor data) {
        // A null cursor keeps the previous tips, yet the listener is still told the tips loaded.
        if (data != null) {
            localTipItems.clear();

            // Walking positions from 0 reads every row, whatever position the cursor was left at.
            for (int i = 0; i < data.getCount(); i++) {
                data.moveToPosition(i);

                final String name = data.getString(data.getColumnIndex("name"));
                final String description = data.getString(data.getColumnIndex("description"));
                final long rowId = data.getLong(data.getColumnIndex("_id"));
                final Item item = new SimpleExperienceItem(name, description);
                item.tag = new ViewTag(ListingType.LOCAL_TIPS, rowId);
                localTipItems.add(item);
            }
        }

        // Notify of the data load
        notifyDataLoaded(ListingType.LOCAL_TIPS);
    }

    /**
     * Load the excursions
     *
     * @param data cursor with the excursion rows
     */
    public final void loadExcursions(final Cursor data) {
        excursionItems.clear();

        while (data.moveToNext()) {
            final String name = data.getString(data.getColumnIndex("name"));
            final long rowId = data.getLong(data.getColumnIndex("_id"));
            final String description = data.getString(data.getColumnIndex("description"));
            final String imageUrl = data.getString(data.getColumnIndex("image_wide"));

            final Item item = new ExcursionItem(name, imageUrl, description);
            // Items are keyed PROMO_EXCURSION while the load is announced as EXCURSIONS, so the
            // item tag and the load tag differ.
            item.tag = new ViewTag(ListingType.PROMO_EXCURSION, rowId);
            excursionItems.add(item);
        }

        // Notify of the data load
        notifyDataLoaded(ListingType.EXCURSIONS);
    }

    /**
     * Load the hotel activities
     *
     * @param data cursor with the hotel activity rows
     */
    public final void loadHotelActivities(final Cursor data) {
        hotelActivityItems.clear();

        while (data.moveToNext()) {
            final String name = data.getString(data.getColumnIndex("name"));
            final long rowId = data.getLong(data.getColumnIndex("_id"));
            final String description = data.getString(data.getColumnIndex("description"));
            final boolean isFeatured = data.getInt(data.getColumnIndex("is_featured")) == 1;

            // Non-featured activities are dropped, and nothing takes their place when none are
            // featured.
            if (isFeatured) {
                final String imageUrl = data.getString(data.getColumnIndex("image_wide"));

                final Item item = new HotelActivityItem(name, imageUrl, description);
                item.tag = new ViewTag(ListingType.HOTEL_ACTIVITIES, rowId);
                hotelActivityItems.add(item);
            }
        }

        // Notify of the data load
        notifyDataLoaded(ListingType.HOTEL_ACTIVITIES);
    }

    /**
     * Load the events
     *
     * @param data cursor with the event rows
     */
    final void loadEvents(final Cursor data) {
        // The formatter to parse the ISO times with
        final DateTimeFormatter formatter = ISODateTimeFormat.dateTimeParser().withOffsetParsed();

        // Work out the current time and date
        final DateTime now = DateTime.now(DateTimeZone.UTC);

        // Each call rebuilds the event list from scratch, so earlier events never carry over.
        eventItems.clear();

        while (data.moveToNext()) {
            // Grab the event time
            final String time = data.getString(data.getColumnIndex("startTime")) + "Z";

            // Parse the event time
            final DateTime eventTime = formatter.parseDateTime(time);

            // Make sure the time is in the future
            if (!eventTime.isBefore(now)) {
                final String type = data.getString(data.getColumnIndex("type"));
                final String name = data.getString(data.getColumnIndex("name"));
                final long rowId = data.getLong(data.getColumnIndex("_id"));

                // Only rows typed exactly "event" become items; other types are skipped even when
                // they pass the time check.
                if ("event".equals(type)) {
                    final String address = data.getString(data.getColumnIndex("address"));
                    final String iso8601Time = data.getString(data.getColumnIndex("startTime"));
                    final String openingHours = data.getString(data.getColumnIndex("openingHours"));

                    final DateTime utcStartTime = timeFormatter.parseIso(iso8601Time);
                    final String startTime = timeFormatter.shortDayFormatter.print(utcStartTime);

                    final Item item = new ExperienceItem(name, address, openingHours, startTime);
                    item.tag = new ViewTag(ListingType.PROMO_EVENT, rowId);
                    eventItems.add(item);
                }
            }
        }

        // Notify of the data load
        notifyDataLoaded(ListingType.EVENTS);
    }

    /**
     * The formatter to convert between ISO-format and readable format
     */
    private final DateFormats timeFormatter = DateFormats.getInstance();

    /**
     * Notify the listener that data has been loaded
     *
     * @param tag the tag to associate with this load, so the receiving code can decide how to react
     */
    private void notifyDataLoaded(final ListingType tag) {
        // Without a listener the lists are still rebuilt; only the notification is skipped.
        if (listener != null) {
            listener.onDataLoaded(tag);
        }
    }
}
