// Stands in for Play services' GoogleMap.OnMyLocationChangeListener.
package com.google.android.gms.maps;

import android.location.Location;

public interface k {

	/** onMyLocationChange */
	void a(Location location);
}
