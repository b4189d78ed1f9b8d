// Stands in for Play services' MarkerOptions.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

	/** position */
	public LatLng b;
	/** title, snippet */
	public String c, d;
	/** icon */
	public BitmapDescriptor e;
}
