// Stands in for Play services' GooglePlayServicesUtil: the availability status (0 = available, 1 missing, 2
// update required, 3 disabled) and the texts shown when it is not available.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	/** The status every check reports; a run without Play services sets it to non-zero. */
	public static int availability = 0;

	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return availability;
	}

	/** The message for a status. */
	public static String b(Context context, int status, int unused) {
		switch (status) {
			case 1: return "This app needs Google Play services, which is missing.";
			case 2: return "This app needs a newer Google Play services.";
			case 3: return "This app needs Google Play services, which is turned off.";
			default: return "Google Play services is not available.";
		}
	}

	/** The action button's text for a status, or null when no action helps. */
	public static String b(Context context, int status) {
		switch (status) {
			case 1: return "Get Google Play services";
			case 2: return "Update";
			case 3: return "Turn on";
			default: return null;
		}
	}
}
