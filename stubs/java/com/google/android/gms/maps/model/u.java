// Stands in for Play services' VisibleRegion creator.
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class u {

	private u() {
	}

	/** createFromParcel */
	public static VisibleRegion a(Parcel in) {
		return new VisibleRegion(i.a(in), i.a(in), i.a(in), i.a(in), new LatLngBounds(i.a(in), i.a(in)));
	}
}
