// Stands in for Play services' Projection: the map's camera and size at the time it was asked for, through an
// IProjectionDelegate.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.RemoteException;

import com.google.android.gms.a.i;
import com.google.android.gms.maps.a.p;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

	private final p delegate;

	Projection(p delegate) {
		this.delegate = delegate;
	}

	/** getVisibleRegion */
	public VisibleRegion a() {
		try {
			return delegate.a();
		} catch (RemoteException e) {
			throw new RuntimeRemoteException(e);
		}
	}

	/** toScreenLocation: pixels from the map view's top left. */
	public Point a(LatLng location) {
		try {
			return (Point) i.unwrap(delegate.a(location));
		} catch (RemoteException e) {
			throw new RuntimeRemoteException(e);
		}
	}
}
