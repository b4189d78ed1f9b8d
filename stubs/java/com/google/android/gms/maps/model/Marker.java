// Stands in for Play services' Marker; markers are told apart by identity.
package com.google.android.gms.maps.model;

import android.os.RemoteException;

public final class Marker {

	/** The marker's IMarkerDelegate. */
	public final Delegate a = new Delegate();
	private final LatLng position;
	private final String title, snippet;
	private boolean infoWindowShown;

	public Marker(MarkerOptions options) {
		position = options.b;
		title = options.c;
		snippet = options.d;
	}

	/** getPosition */
	public LatLng a() {
		return position;
	}

	/** getTitle */
	public String b() {
		return title;
	}

	/** getSnippet */
	public String c() {
		return snippet;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public final class Delegate {
		/** showInfoWindow */
		public void g() throws RemoteException {
			infoWindowShown = true;
		}
	}
}
