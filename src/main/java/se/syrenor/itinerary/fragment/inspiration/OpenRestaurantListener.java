package se.syrenor.itinerary.fragment.inspiration;

import android.view.View;

import se.syrenor.itinerary.RestaurantActivity;

/**
 * OnClickListener for opening restaurants
 */
final class OpenRestaurantListener implements View.OnClickListener {

    /**
     * The fragment to open restaurants for
     */
    final InspirationFragment mFragment;

    /**
     * Create a click listener
     *
     * @param fragment the fragment to open restaurants for
     */
    OpenRestaurantListener(final InspirationFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Open the restaurant
     *
     * @param unused the view that was clicked
     */
    @Override
    public final void onClick(final View unused) {
        // The id is read from the fragment at click time, so the intent always carries the
        // fragment's current id.
        mFragment.startActivity(RestaurantActivity.createPoiIntent(mFragment.getActivity(), mFragment.id));
    }
}
