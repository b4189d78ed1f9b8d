// Stands in for Play services' GooglePlayServicesNotAvailableException.
package com.google.android.gms.common;

public final class e extends Exception {

	/** The availability status. */
	public final int a;

	public e(int status) {
		super("Google Play services not available: " + status);
		a = status;
	}
}
