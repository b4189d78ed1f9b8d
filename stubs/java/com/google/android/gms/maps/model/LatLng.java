// Stands in for Play services' LatLng: latitude clamped to [-90, 90], longitude wrapped to [-180, 180).
package com.google.android.gms.maps.model;

import android.os.Parcel;

public final class LatLng {

	/** latitude */
	public final double b;
	/** longitude */
	public final double c;

	public LatLng(double latitude, double longitude) {
		b = Math.max(-90.0, Math.min(90.0, latitude));
		c = longitude >= -180.0 && longitude < 180.0 ? longitude : ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
	}

	/**
	 * Writes only the two doubles, unlike Play services, whose LatLng goes into a parcel in its
	 * SafeParcelable layout with headers.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeDouble(b);
		out.writeDouble(c);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LatLng && Double.compare(b, ((LatLng) o).b) == 0 && Double.compare(c, ((LatLng) o).c) == 0;
	}

	@Override
	public int hashCode() {
		return Double.hashCode(b) * 31 + Double.hashCode(c);
	}

	@Override
	public String toString() {
		return "lat/lng: (" + b + "," + c + ")";
	}
}
