// Stands in for Play services' GoogleMap wrapper of an OnInfoWindowClickListener, as the map's delegate takes
// it.
package com.google.android.gms.maps;

public final class d_2 {

	final GoogleMap.OnInfoWindowClickListener listener;

	public d_2(GoogleMap map, GoogleMap.OnInfoWindowClickListener listener) {
		this.listener = listener;
	}
}
