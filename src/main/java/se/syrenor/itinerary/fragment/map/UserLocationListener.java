/*
 * Keeps the latest Location passed to a() in the fragment's lastLocation, replacing the previous
 * one; MyPositionClickListener centres the camera on it.
 */
package se.syrenor.itinerary.fragment.map;

import android.location.Location;

final class UserLocationListener implements com.google.android.gms.maps.k {

	final BaseMapFragment fragment;

	UserLocationListener(BaseMapFragment baseMapFragment) {
		this.fragment = baseMapFragment;
	}

	@Override
	public void a(Location location) {
		fragment.lastLocation = location;
	}
}
