/*
 * RestaurantFragment passes this to its location client. Its a() method reads the last known
 * location, builds a location request and sends it together with the fragment's shared
 * LocationUpdateListener. It then shows the last location if one exists. Registration holds locks
 * on impl.f and helper.e, the same map that RestaurantFragment removes the listener from on pause.
 */
package se.syrenor.itinerary.fragment.restaurant;

import android.location.Location;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.internal.as;
import com.google.android.gms.internal.bu;
import com.google.android.gms.internal.bw;
import com.google.android.gms.internal.bx;
import com.google.android.gms.location.LocationRequest;

final class LocationConnectionCallbacks implements com.google.android.gms.common.api.a_2 {

	final RestaurantFragment fragment;

	LocationConnectionCallbacks(RestaurantFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void a() {
		// Updates are requested whether or not a last location is known; a known one fills the
		// adapter at once.
		Location location = fragment.locationClient.a.f.a();
		{
			LocationRequest locationRequest = LocationRequest.a();
			// Balanced power accuracy
			locationRequest.b = 102;
			if (10000L < 0L) {
				throw new IllegalArgumentException("invalid interval: 10000");
			}
			locationRequest.c = 10000L;
			// Unless set explicitly, the fastest interval is a sixth of the interval
			if (!locationRequest.e_3) {
				// With c at 10000, d becomes (long) (10000 / 6.0) = 1666.
				locationRequest.d = (long) (locationRequest.c / 6.0);
			}
			com.google.android.gms.location.c_2 client = fragment.locationClient;
			LocationUpdateListener listener = fragment.locationListener;
			bx impl = client.a;
			synchronized (impl.f) {
				bu helper = impl.f;
				helper.a.a();
				// The calling thread must have a Looper, otherwise this check fails with the given
				// message.
				as.a(Looper.myLooper(), "Can't create handler inside thread that has not called Looper.prepare()");
				synchronized (helper.e) {
					// Reuses the value already mapped to this listener, if there is one, so the
					// map holds at most one entry per listener.
					bw transport = helper.e.get(listener);
					if (transport == null) {
						transport = new bw(listener);
					}
					helper.e.put(listener, transport);
					try {
						helper.a.b().a(locationRequest, transport, helper.b.getPackageName());
					} catch (RemoteException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
		// The location was read before the request was sent; when it is null, the adapter waits
		// for LocationUpdateListener.
		if (location != null) {
			fragment.adapter.updateLocation(location);
		}
	}

}
