// Stands in for Play services' LocationListener.
package com.google.android.gms.location;

import android.location.Location;

public interface d_2 {

	/** onLocationChanged */
	void a(Location location);
}
