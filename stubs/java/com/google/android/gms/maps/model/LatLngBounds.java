// Stands in for Play services' LatLngBounds and its Builder.
package com.google.android.gms.maps.model;

public final class LatLngBounds {

	/** southwest */
	public final LatLng b;
	/** northeast */
	public final LatLng c;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		b = southwest;
		c = northeast;
	}

	public static final class Builder {
		/** south, north, west, east */
		public double a = Double.POSITIVE_INFINITY, b = Double.NEGATIVE_INFINITY, c = Double.NaN, d = Double.NaN;

		/** include: widens the bounds the shorter way round the antimeridian. */
		public Builder a(LatLng point) {
			a = Math.min(a, point.b);
			b = Math.max(b, point.b);
			double lng = point.c;
			if (Double.isNaN(c)) {
				c = lng;
				d = lng;
			} else if (!(c <= d ? c <= lng && lng <= d : c <= lng || lng <= d)) {
				if ((c - lng + 360.0) % 360.0 < (lng - d + 360.0) % 360.0) {
					c = lng;
				} else {
					d = lng;
				}
			}
			return this;
		}
	}
}
