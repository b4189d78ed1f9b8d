// Stands in for Play services' LatLng creator.
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class i {

	private i() {
	}

	/** createFromParcel */
	public static LatLng a(Parcel in) {
		return new LatLng(in.readDouble(), in.readDouble());
	}
}
