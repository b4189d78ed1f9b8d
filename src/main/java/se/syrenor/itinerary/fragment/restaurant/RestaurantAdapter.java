/*
 * Keeps two Venue lists filled from separate cursors. After either load it rebuilds a flat rows
 * list of header and venue entries, which every BaseAdapter method reads by position. Header rows
 * use view type 0 and venue rows type 1, and each row's enabled state comes from its Venue. The
 * location set by updateLocation only changes the distance text drawn in getView.
 */
package se.syrenor.itinerary.fragment.restaurant;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.apollo.itinerary.release.R;

/**
 * The restaurants of RestaurantFragment: the recommended ones first, then the others, each section
 * under its header, with the distance from the latest location fix. Values are copied out of the
 * loaders' cursors, which stay the loaders'.
 */
final class RestaurantAdapter extends BaseAdapter {

    private final List<Venue> recommended = new ArrayList<Venue>();
    private final List<Venue> others = new ArrayList<Venue>();
    private final List<Venue> rows = new ArrayList<Venue>();
    private String recommendedHeader;
    private String othersHeader;
    private Location location;

    void loadRecommended(Cursor cursor, Context context) {
        recommendedHeader = context.getString(R.string.restaurants_recommended_header);
        // The header text is stored before load rebuilds rows. A section whose cursor has not
        // arrived is still empty and gets no header.
        load(cursor, recommended, true);
    }

    void loadOtherRestaurants(Cursor cursor, Context context) {
        othersHeader = context.getString(R.string.restaurants_other_header);
        load(cursor, others, false);
    }

    void updateLocation(Location location) {
        this.location = location;
        notifyDataSetChanged();
    }

    private void load(Cursor cursor, List<Venue> venues, boolean isRecommended) {
        venues.clear();
        // A loader hands the same cursor back on recreation, so it is read from the start.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            venues.add(new Venue(this, cursor.getString(cursor.getColumnIndex("name")),
                    cursor.getString(cursor.getColumnIndex("description")),
                    cursor.getString(cursor.getColumnIndex("address")),
                    cursor.getString(cursor.getColumnIndex("openingHours")),
                    cursor.getDouble(cursor.getColumnIndex("lat")), cursor.getDouble(cursor.getColumnIndex("lon")),
                    cursor.getLong(cursor.getColumnIndex("startTime")), isRecommended));
        }
        // rows is rebuilt from both lists after each load, so the cursors can arrive in either
        // order. If the others load first, only that section shows until the recommended cursor
        // arrives.
        rows.clear();
        if (!recommended.isEmpty()) {
            rows.add(new Venue(this, recommendedHeader));
            rows.addAll(recommended);
        }
        if (!others.isEmpty()) {
            rows.add(new Venue(this, othersHeader));
            rows.addAll(others);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The two view types keep a recycled header view from being handed to a venue row, and the
        // reverse.
        return rows.get(position).isHeader ? 0 : 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Whether a row can be clicked comes from its Venue, which is why areAllItemsEnabled
        // reports false.
        return rows.get(position).enabled;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Venue venue = rows.get(position);
        Context context = parent.getContext();
        if (venue.isHeader) {
            if (view == null) {
                view = View.inflate(context, R.layout.list_header, null);
            }
            ((TextView) view.findViewById(R.id.text)).setText(venue.header);
            return view;
        }
        if (view == null) {
            view = View.inflate(context, R.layout.cell_restaurant, null);
        }
        ((TextView) view.findViewById(R.id.text1)).setText(venue.name);
        ((TextView) view.findViewById(R.id.text2)).setText(venue.address);
        TextView distanceView = (TextView) view.findViewById(R.id.text3);
        // A venue at exactly 0,0 counts as having no coordinates and shows no distance, as does
        // any venue before a location fix.
        if (location != null && (venue.latitude != 0.0 || venue.longitude != 0.0)) {
            float[] meters = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), venue.latitude, venue.longitude, meters);
            // distanceBetween yields metres, which are divided into kilometres. For example, 2350
            // m becomes 2.35, then formatted by the restaurant_distance string.
            distanceView.setText(context.getString(R.string.restaurant_distance, meters[0] / 1000f));
        } else {
            // Clearing the text matters for recycled views, which would otherwise keep another
            // venue's distance.
            distanceView.setText(null);
        }
        return view;
    }
}
