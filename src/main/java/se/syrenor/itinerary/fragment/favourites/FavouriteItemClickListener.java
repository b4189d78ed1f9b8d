/*
 * Routes a tap on a favourites row to the detail screen for that row's kind, passing the list's
 * item id for the row; excursion and hotel activity screens also get the current trip's
 * destination, and divider rows do nothing.
 */
package se.syrenor.itinerary.fragment.favourites;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import se.syrenor.itinerary.ExcursionActivity;
import se.syrenor.itinerary.HotelActivityActivity;
import se.syrenor.itinerary.RestaurantActivity;

/**
 * Listener for favourites click
 * 
 */
final class FavouriteItemClickListener implements AdapterView.OnItemClickListener {
	// The fragment to which this click listener belongs
	final FavouritesFragment fragment;

	FavouriteItemClickListener(FavouritesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The kind comes from the FavouriteItem at the tapped position, while the id each detail
		// screen receives is the adapter's item id for that row.
		ItemType type = ((FavouriteItem) parent.getAdapter().getItem(position)).type;
		switch (type) {
		case EXCURSION:
			Intent excursionIntent = ExcursionActivity.detailsIntent(fragment.getActivity(), fragment.getTrip().settings.destination, id);
			fragment.startActivity(excursionIntent);
			break;
		case RESTAURANT:
			Intent restaurantIntent = RestaurantActivity.createPoiIntent(fragment.getActivity(), id);
			fragment.startActivity(restaurantIntent);
			break;
		case DIVIDER:
			// Do nothing
			break;
		case HOTEL_ACTIVITY:
			Intent hotelActivityIntent = HotelActivityActivity.createIntent(fragment.getActivity(), fragment.getTrip().settings.destination, id);
			fragment.startActivity(hotelActivityIntent);
			break;
		}
	}
}
