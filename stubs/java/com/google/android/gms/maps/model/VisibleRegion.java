// Stands in for Play services' VisibleRegion.
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class VisibleRegion {

	/** nearLeft, nearRight, farLeft, farRight */
	public final LatLng b, c, d, e;
	/** latLngBounds */
	public final LatLngBounds f;

	public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds bounds) {
		b = nearLeft;
		c = nearRight;
		d = farLeft;
		e = farRight;
		f = bounds;
	}

	/**
	 * Writes six bare coordinate pairs, unlike Play services' SafeParcelable layout with its
	 * headers.
	 */
	public void writeToParcel(Parcel out, int flags) {
		for (LatLng point : new LatLng[] { b, c, d, e, f.b, f.c }) {
			point.writeToParcel(out, flags);
		}
	}
}
