/*
 * Shows the user's favourites in a ListView, grouped as restaurants, excursions and hotel
 * activities. Each load method copies one cursor into its own group list, then rebuilds one flat
 * items list and notifies the view. The rebuild puts a text divider before each group that has
 * rows. Every adapter callback reads only that flat list, so positions, ids, enabled state and
 * view types all come from it. Dividers are disabled and have their own view type, so they cannot
 * be clicked and are never recycled into item cells.
 */
package se.syrenor.itinerary.fragment.favourites;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.utils.ImageRequest;

/**
 * This class controls the list view with favourite restaurants and excursions
 */

public final class FavouritesAdapter extends BaseAdapter {

    /**
     * Each group list is cleared and refilled by its own load method.
     */
    List<FavouriteItem> restaurants = new ArrayList<>();

    List<FavouriteItem> excursions = new ArrayList<>();

    /**
     * Derived from the three group lists and rebuilt whole on every load, so it must not be edited
     * on its own.
     */
    List<FavouriteItem> items = new ArrayList<>();

    List<FavouriteItem> hotelActivities = new ArrayList<>();

    /**
     * Loads the cursor representing favourite excursions into local memory and refreshes the view
     *
     * @param context Application context
     * @param cursor  The cursor that contains excursion data
     */

    final void loadExcursions(final Context context, final Cursor cursor) {

        excursions.clear();
        cursor.moveToFirst();
        // Rows are read by absolute position, so the cursor's starting position does not matter;
        // closing the cursor is left to the caller.
        for (int i = 0; i < cursor.getCount(); i++) {

            cursor.moveToPosition(i);

            final long id = cursor.getLong(cursor.getColumnIndex("_id"));
            final String name = cursor.getString(cursor.getColumnIndex("name"));
            final String image = cursor.getString(cursor.getColumnIndex("image_list"));

            // The five-argument constructor passes no category, unlike the restaurant rows.
            excursions.add(new FavouriteItem(this, ItemType.EXCURSION, id, image, name));
        }

        rebuildItems(context);
    }

    /**
     * Loads the cursor representing favourite restaurants into local memory and refreshes the view
     *
     * @param context Application context
     * @param cursor  The cursor that contains restaurant data
     */

    final void loadRestaurants(final Context context, final Cursor cursor) {

        restaurants.clear();
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {

            cursor.moveToPosition(i);

            final long id = cursor.getLong(cursor.getColumnIndex("_id"));
            final String name = cursor.getString(cursor.getColumnIndex("name"));
            final String category = cursor.getString(cursor.getColumnIndex("fsq_category"));
            final String image = cursor.getString(cursor.getColumnIndex("image_list"));

            restaurants.add(new FavouriteItem(this, ItemType.RESTAURANT, id, image, name, category));
        }

        rebuildItems(context);
    }

    /**
     * Loads the cursor representing favourite hotel activities into local memory and refreshes the view
     *
     * @param context Application context
     * @param cursor  The cursor that contains hotel activity data
     */

    final void loadHotelActivities(final Context context, final Cursor cursor) {

        hotelActivities.clear();
        cursor.moveToFirst();

        for (int i = 0; i < cursor.getCount(); i++) {

            cursor.moveToPosition(i);

            final long id = cursor.getLong(cursor.getColumnIndex("_id"));
            final String name = cursor.getString(cursor.getColumnIndex("name"));
            final String image = cursor.getString(cursor.getColumnIndex("image_list"));

            hotelActivities.add(new FavouriteItem(this, ItemType.HOTEL_ACTIVITY, id, image, name));
        }

        rebuildItems(context);
    }

    /**
     * Creates and displays the elements in list view
     *
     * @param context Application context
     */

    private void rebuildItems(final Context context) {

        // Group order is always restaurants, excursions, hotel activities, whichever loader ran
        // last. Example: two restaurants, no excursions and one activity give five rows: the
        // restaurant divider, r1, r2, the activity divider, a1.
        items.clear();

        if (!restaurants.isEmpty()) {
            // Dividers carry row id -1 and no image; the header text is a string resource, which
            // is why each loader takes a context.
            items.add(new FavouriteItem(this, ItemType.DIVIDER, -1, null, context.getString(R.string
                                                                                                                      .favourites_restaurant_list_header)));
        }

        items.addAll(restaurants);

        if (!excursions.isEmpty()) {
            items.add(new FavouriteItem(this, ItemType.DIVIDER, -1, null, context.getString(R.string
                                                                                                                      .favourites_excursion_list_header)));
        }

        items.addAll(excursions);

        if (!hotelActivities.isEmpty()) {
            items.add(new FavouriteItem(this, ItemType.DIVIDER, -1, null, context.getString(R.string
                                                                                                                      .favourites_hotel_activity_list_header)));
        }

        items.addAll(hotelActivities);

        // Must follow the rebuild so the ListView queries getCount and getView again against the
        // new list.
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Returns -1 for divider rows.
        return items.get(position).rowId;
    }

    @Override
    public final boolean isEnabled(int position) {
        return items.get(position).type != ItemType.DIVIDER;
    }

    /**
     * False makes the ListView ask isEnabled for each position, so divider rows cannot be
     * selected.
     */
    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final int getItemViewType(int position) {
        // Ordinals run from 0 to values().length - 1, inside the range getViewTypeCount declares.
        // The three item kinds are separate types even though they share a layout, so a
        // convertView is only reused within its own kind.
        return items.get(position).type.ordinal();
    }

    @Override
    public final int getViewTypeCount() {
        return ItemType.values().length;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        final FavouriteItem item = items.get(position);

        View result = convertView;

        switch (item.type) {
            case DIVIDER:
                // A non-null convertView is already a header, because the view type matches.
                result = convertView != null ? convertView : View.inflate(parent.getContext(), R.layout.list_header, null);
                ((TextView) result.findViewById(R.id.text)).setText(item.text);
                break;

            case RESTAURANT:
            case EXCURSION:
            case HOTEL_ACTIVITY:
                result = convertView != null ? convertView : View.inflate(parent.getContext(), R.layout.cell_favourite, null);
                final ImageView image = (ImageView) result.findViewById(R.id.image);
                final TextView text1 = (TextView) result.findViewById(R.id.text1);
                final TextView text2 = (TextView) result.findViewById(R.id.text2);

                text1.setText(item.text);
                text2.setText(item.extra);

                // A load starts on every bind, so a recycled cell is given the new item's image
                // URL.
                ImageRequest.ofApplication(parent.getContext()).load(item.imageUrl).into(image);
                break;
        }

        return result;
    }
}
