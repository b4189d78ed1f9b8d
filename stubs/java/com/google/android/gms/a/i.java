// Stands in for Play services' IObjectWrapper stub and ObjectWrapper: an object passed as a binder in process.
package com.google.android.gms.a;

import android.os.Binder;
import android.os.IBinder;

public final class i extends Binder implements h {

	private final Object value;

	private i(Object value) {
		this.value = value;
	}

	/** asInterface */
	public static h a(IBinder binder) {
		return binder instanceof h ? (h) binder : null;
	}

	public static h wrap(Object value) {
		return new i(value);
	}

	public static Object unwrap(h wrapper) {
		return wrapper == null ? null : ((i) wrapper).value;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
