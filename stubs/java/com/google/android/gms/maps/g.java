// Stands in for Play services' GoogleMap wrapper of an OnMarkerClickListener, as the map's delegate takes it.
package com.google.android.gms.maps;

public final class g {

	final GoogleMap.OnMarkerClickListener listener;

	public g(GoogleMap map, GoogleMap.OnMarkerClickListener listener) {
		this.listener = listener;
	}
}
