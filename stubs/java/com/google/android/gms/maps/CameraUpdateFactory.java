// Stands in for Play services' CameraUpdateFactory; usable once the map setup has set its delegate.
package com.google.android.gms.maps;

import com.google.android.gms.internal.as;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	/** The creator's ICameraUpdateFactoryDelegate. */
	public static com.google.android.gms.maps.a.a_2 a;

	private CameraUpdateFactory() {
	}

	public static CameraUpdate newLatLng(LatLng latLng) {
		as.a(a, "CameraUpdateFactory is not initialized");
		return new CameraUpdate(latLng, null);
	}

	/** newLatLngBounds(bounds, 0) */
	public static CameraUpdate a(LatLngBounds bounds) {
		as.a(a, "CameraUpdateFactory is not initialized");
		return new CameraUpdate(null, bounds);
	}
}
