// Stands in for Play services' LocationRequest: the fields the app sets.
package com.google.android.gms.location;

public final class LocationRequest {

	/** Priority: 100 high accuracy, 102 balanced power, 104 low power, 105 no power. */
	public int b = 102;
	/** Interval in ms. */
	public long c = 3600000L;
	/** Fastest interval in ms. */
	public long d = 600000L;
	/** Whether the fastest interval was set explicitly. */
	public boolean e_3;

	/** create */
	public static LocationRequest a() {
		return new LocationRequest();
	}
}
