// Stands in for Play services' CameraUpdate: a new target, or bounds to fit; GoogleMap applies it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	final LatLng target;
	final LatLngBounds bounds;

	CameraUpdate(LatLng target, LatLngBounds bounds) {
		this.target = target;
		this.bounds = bounds;
	}
}
