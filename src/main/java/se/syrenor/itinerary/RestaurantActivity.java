/*
 * Hosts restaurant screens in one of two modes chosen by intent extras: a single restaurant by POI
 * id (mode 0), or a restaurant list for a destination (mode 1). Each static factory checks its
 * argument and builds the matching intent. onCreate reads the extras and shows the first fragment
 * only on a fresh start. As the host for map and restaurant fragments, it pops the map entry when
 * a restaurant is shown and starts the map activity when a map is requested; its other host
 * callbacks have empty bodies.
 */
package se.syrenor.itinerary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.fragment.map.MapHost;
import se.syrenor.itinerary.fragment.restaurant.RestaurantFragment;
import se.syrenor.itinerary.fragment.restaurant.RestaurantHost;
import se.syrenor.itinerary.fragment.restaurant.RestaurantInfoFragment;

/**
 * Activity to list restaurants.
 */
public class RestaurantActivity extends BaseActivity implements MapHost, RestaurantHost {

    /**
     * Rejects ids of zero or below, since onCreate reads a missing POI_ID back as 0.
     */
    public static Intent createPoiIntent(Context context, long poiId) {
        if (poiId <= 0) {
            throw new IllegalArgumentException("Launching the RestaurantActivity with no restaurant makes no sense " + poiId);
        }
        Intent intent = new Intent(context, RestaurantActivity.class);
        intent.putExtra("POI_ID", poiId);
        intent.putExtra("MODE", 0);
        
        return intent;
    }
    
    public static Intent createDestinationIntent(Context context, Destination destination) {
        if (destination == null) {
            throw new IllegalArgumentException("Launching the RestaurantActivity with no destination makes no sense");
        }
        
        Intent intent = new Intent(context, RestaurantActivity.class);
        intent.putExtra("DESTINATION", destination);
        intent.putExtra("MODE", 1);
        return intent;
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_info);
                
        // Both extras are read in either mode; the extra the mode does not use comes back as 0 or
        // null.
        long poiId = getIntent().getLongExtra("POI_ID", 0);
        Destination destination = getIntent().getParcelableExtra("DESTINATION");
        
        // Restaurant activity is used in 2 different modes: a single restaurant (0) or a list (1).
        int mode = getIntent().getIntExtra("MODE", 1);
        
        // A missing MODE extra defaults to 1, the list; any value other than 0 or 1 shows no
        // fragment. Fragments are added only on a fresh start, because after recreation the
        // fragment manager restores them itself.
        if (icicle == null) {
            if (mode == 0) {
                showFragment(RestaurantInfoFragment.newInstance(poiId), RestaurantTab.INFO.name(), false);
            } else if (mode == 1) {
                showFragment(RestaurantFragment.newInstance(destination), RestaurantTab.LIST.name(), false);
            }
        }
        // The activity reports a cancelled result unless something later replaces it.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public final void showRestaurant(long id) {
        // The pop removes the back stack entry recorded under the MAP tab name and every entry
        // above it. The pop is queued rather than run at once, and nothing is popped if no entry
        // has that name.
        getSupportFragmentManager().popBackStack(RestaurantTab.MAP.name(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public final void showHotel() {
    }

    @Override
    public final void clearSelection() {
    }

    @Override
    public final void showLocalTip(long id) {
    }

    @Override
    public final void showVoucher(long id) {
    }

    @Override
    public final void showMap(long id) {
        startActivity(ApolloMapActivity.poiIntent(this, id));
    }
}
