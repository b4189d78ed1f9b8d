// Stands in for Play services' CameraPosition (no tilt or bearing).
package com.google.android.gms.maps.model;

public final class CameraPosition {

	/** target */
	public final LatLng b;
	/** zoom */
	public final float c;

	public CameraPosition(LatLng target, float zoom) {
		b = target;
		c = zoom;
	}
}
