// Stands in for Play services' LocationClientImpl: connects (reporting onConnected posted to the main looper,
// never from inside connect) and hands out the location service, here the helper bu over the platform's
// LocationManager.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.a_2;

public final class bx {

	public final bu f;
	private final a_2 callbacks;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable onConnected = new Runnable() {
		@Override
		public void run() {
			connected = true;
			callbacks.a();
		}
	};
	private boolean connected;

	public bx(Context context, a_2 callbacks) {
		f = new bu(this, context);
		this.callbacks = callbacks;
	}

	/** checkConnected */
	public void a() {
		if (!connected) {
			throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
		}
	}

	/** The location service. */
	public bu b() {
		return f;
	}

	/** connect; without Play services it never connects. */
	public void c() {
		if (!connected && GooglePlayServicesUtil.isGooglePlayServicesAvailable(f.b) == 0) {
			handler.removeCallbacks(onConnected);
			handler.post(onConnected);
		}
	}

	/** isConnected */
	public boolean d() {
		return connected;
	}

	/** disconnect: drops a pending onConnected and every listener still registered. */
	public void f() {
		handler.removeCallbacks(onConnected);
		synchronized (f.e) {
			for (bw transport : f.e.values()) {
				transport.a = null;
				transport.stop(f.b);
			}
			f.e.clear();
		}
		connected = false;
	}
}
