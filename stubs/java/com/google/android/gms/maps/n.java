// Stands in for Play services' MapView lifecycle helper: makes the map while Play services is available.
package com.google.android.gms.maps;

import com.google.android.gms.a.LifecycleDelegate;
import com.google.android.gms.a.b_2;
import com.google.android.gms.common.GooglePlayServicesUtil;

public final class n extends b_2 {

	private final MapView view;
	GoogleMap map;

	n(MapView view) {
		this.view = view;
	}

	@Override
	protected LifecycleDelegate createDelegate() {
		if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(view.getContext()) != 0) {
			return null;
		}
		map = new GoogleMap(view);
		return map.a;
	}
}
