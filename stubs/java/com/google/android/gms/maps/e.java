// Stands in for Play services' GoogleMap wrapper of an OnMyLocationChangeListener, as the map's delegate takes
// it.
package com.google.android.gms.maps;

public final class e {

	final k listener;

	public e(GoogleMap map, k listener) {
		this.listener = listener;
	}
}
