/*
 * Opens a map screen in one of four modes chosen by the MAP_INSTANCE_TYPE extra that its three
 * intent factories set: a hotel, a single point of interest, an excursion's pickup with a hotel,
 * or a plain map. onCreate turns that extra into the matching MapFragment. As the MapHost and
 * HotelFragmentListener it answers taps on the map by showing hotel info in place or by starting
 * other activities for hotels, restaurants, vouchers and local tips.
 */
package se.syrenor.itinerary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.hotel.Hotel;
import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.fragment.hotel.HotelFragmentListener;
import se.syrenor.itinerary.fragment.hotel.HotelInfoFragment;
import se.syrenor.itinerary.fragment.map.MapFragment;
import se.syrenor.itinerary.fragment.map.MapHost;
import se.syrenor.view.storage.utils.RowModels.ExcursionRow;

public class ApolloMapActivity extends BaseActivity implements MapHost, HotelFragmentListener {
    /**
     * Tag for whichever MapFragment onCreate shows, so every mode uses the same one.
     */
    private final static String TAG = ApolloMapActivity.class.getSimpleName();

    public static Intent hotelIntent(Context context, Hotel hotel) {
        Intent intent = new Intent(context, ApolloMapActivity.class);
        // The same HOTEL key is read back in onCreate for the hotel map and in showHotel.
        intent.putExtra("HOTEL", hotel);
        intent.putExtra("MAP_INSTANCE_TYPE", "HOTEL");
        return intent;
    }

    public static Intent poiIntent(Context context, long destinationRowId) {
        Intent intent = new Intent(context, ApolloMapActivity.class);
        intent.putExtra("POI_ID", destinationRowId);
        intent.putExtra("MAP_INSTANCE_TYPE", "POI");
        return intent;
    }

    public static Intent pickupIntent(
     Context context,
     ExcursionRow excursionRow,
     Hotel hotel) {
        Intent intent = new Intent(context, ApolloMapActivity.class);
        intent.putExtra("EXCURSION_ROW", excursionRow);
        intent.putExtra("HOTEL", hotel);
        intent.putExtra("MAP_INSTANCE_TYPE", "PICKUP");
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        // Each factory above sets this key to HOTEL, POI or PICKUP. Any other value, or none, falls
        // through to the plain map from newInstance. On recreation the restored fragment stays.
        String mapType = getIntent().getStringExtra("MAP_INSTANCE_TYPE");

        if (savedInstanceState != null) {
            return;
        } else if ("HOTEL".equals(mapType)) {
            // getParcelableExtra returns null when the extra is missing, so MapFragment then gets
            // null.
            showFragment(MapFragment.newHotelInstance((Hotel) getIntent().getParcelableExtra("HOTEL")), TAG, false);
        } else if ("POI".equals(mapType) && getIntent().hasExtra("POI_ID")) {
            // Without a POI_ID this is the destination map below.
            showFragment(MapFragment.newPoiInstance(getIntent().getLongExtra("POI_ID", -1)), TAG, false);
        } else if ("PICKUP".equals(mapType)) {
            // Either extra may be null here as well; the hotel is the one passed to pickupIntent,
            // which ExcursionActivity fills with the trip's hotel.
            showFragment(MapFragment.newExcursionInstance(
             getIntent().<ExcursionRow>getParcelableExtra("EXCURSION_ROW"),
             getIntent().<Hotel>getParcelableExtra("HOTEL")), TAG, false);
        } else {
            showFragment(MapFragment.newInstance(), TAG, false);
        }
    }

    @Override
    public final void clearSelection() {

    }

    @Override
    public final void showHotel() {
        // The hotel this map was opened for, else the trip's.
        Hotel hotel = getIntent().getParcelableExtra("HOTEL");
        // Shown in this activity under the tag HOTEL, not the map tag.
        showFragment(HotelInfoFragment.newInstance(hotel != null ? hotel : getTripModel().settings.hotel), "HOTEL", false);
    }

    @Override
    public final void selectHotel(Hotel hotel) {
        // Starts another copy of this activity in hotel mode instead of changing the current map.
        startActivity(hotelIntent(this, hotel));
    }

    @Override
    public final void showRestaurant(long poiId) {
        startActivity(RestaurantActivity.createPoiIntent(this, poiId));
    }

    @Override
    public final void showVoucher(long destinationRowId) {
        startActivity(VoucherActivity.createVoucherIntent(this, destinationRowId));
    }

    @Override
    public final void showLocalTip(long poiId) {
        // experienceIntent throws IllegalArgumentException for an id of zero or less, so such an
        // id ends in that exception here.
        startActivity(ExperiencesActivity.experienceIntent(this, poiId));
    }
}
