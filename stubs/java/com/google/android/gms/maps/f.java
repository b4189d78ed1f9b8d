// Stands in for Play services' GoogleMap wrapper of an OnCameraChangeListener, as the map's delegate takes it.
package com.google.android.gms.maps;

public final class f {

	final GoogleMap.OnCameraChangeListener listener;

	public f(GoogleMap map, GoogleMap.OnCameraChangeListener listener) {
		this.listener = listener;
	}
}
