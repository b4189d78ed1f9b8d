// Stands in for Play services' location ListenerTransport: takes fixes from the platform's LocationManager on
// the registering thread's looper and hands them to the listener until released.
package com.google.android.gms.internal;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.d_2;

public final class bw implements LocationListener {

	/** The registering thread's handler; null once released. */
	public Handler a;
	private final d_2 listener;

	public bw(d_2 listener) {
		this.listener = listener;
		a = new Handler(Looper.myLooper());
	}

	/** Asks every enabled provider for fixes at the given interval. */
	public void start(Context context, long interval) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : manager.getProviders(true)) {
			if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
				manager.requestLocationUpdates(provider, interval, 0f, this, a.getLooper());
			}
		}
	}

	public void stop(Context context) {
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		if (a != null) {
			listener.a(location);
		}
	}

	/** The newest last known fix of the enabled providers, or null. */
	public static Location last(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (best == null || location.getTime() > best.getTime())) {
				best = location;
			}
		}
		return best;
	}
}
