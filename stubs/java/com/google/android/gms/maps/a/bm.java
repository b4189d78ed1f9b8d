// Stands in for Play services' map creator loader and creator (z), handed out while Play services is
// available. Its factory delegates are tokens the factories need set; MapView makes its own map.
package com.google.android.gms.maps.a;

import android.content.Context;
import android.os.IBinder;

import com.google.android.gms.a.h;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.e;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.a.d_2;

public final class bm implements z, a_2, d_2 {

	private static final bm CREATOR = new bm();

	/** The creator for a context. */
	public static z a(Context context) throws e {
		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (status != 0) {
			throw new e(status);
		}
		return CREATOR;
	}

	@Override
	public a_2 a() {
		return this;
	}

	@Override
	public d_2 b() {
		return this;
	}

	@Override
	public void a(h context) {
	}

	@Override
	public void a(h context, int version) {
	}

	@Override
	public j b(h activity) {
		throw new UnsupportedOperationException();
	}

	@Override
	public m a(h context, GoogleMapOptions options) {
		throw new UnsupportedOperationException();
	}

	@Override
	public IBinder asBinder() {
		return null;
	}
}
