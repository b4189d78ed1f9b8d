/*
 * Passes each new location to the fragment's RestaurantAdapter through updateLocation.
 * LocationConnectionCallbacks sends this same instance with its request, and RestaurantFragment
 * removes it on pause.
 */
package se.syrenor.itinerary.fragment.restaurant;

import android.location.Location;

final class LocationUpdateListener implements com.google.android.gms.location.d_2 {

	final RestaurantFragment fragment;

	LocationUpdateListener(RestaurantFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void a(Location location) {
		new StringBuilder("New Location: ").append(location.getLatitude()).append(" ").append(location.getLongitude());
		fragment.adapter.updateLocation(location);
	}
}
