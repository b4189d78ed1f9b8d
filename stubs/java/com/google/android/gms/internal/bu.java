// Stands in for Play services' LocationClientHelper and, in the fused location service's place, serves the
// last fix and the update requests from the platform's LocationManager.
package com.google.android.gms.internal;

import android.content.ContentProviderClient;
import android.content.Context;
import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.d_2;

import java.util.HashMap;

public final class bu {

	public final bx a;
	public final Context b;
	/** The location provider client; the stand-in needs none, so it stays null. */
	public ContentProviderClient c;
	public final HashMap<d_2, bw> e = new HashMap<d_2, bw>();

	bu(bx client, Context context) {
		a = client;
		b = context;
	}

	/** getLastLocation */
	public Location a() {
		a.a();
		return bw.last(b);
	}

	/** requestLocationUpdates */
	public void a(LocationRequest request, bw transport, String packageName) throws RemoteException {
		transport.start(b, request.c);
	}

	/** removeLocationUpdates */
	public void a(bw transport) throws RemoteException {
		transport.stop(b);
	}
}
