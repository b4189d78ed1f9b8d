// Stands in for Play services' IProjectionDelegate, whose binder proxy is the project's r.
package com.google.android.gms.maps.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.a.h;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public interface p extends IInterface {

	/** fromScreenLocation */
	LatLng a(h point) throws RemoteException;

	/** getVisibleRegion */
	VisibleRegion a() throws RemoteException;

	/** toScreenLocation */
	h a(LatLng point) throws RemoteException;
}
