// Stands in for Play services' UiSettings; the stand-in draws no controls, so the setters change nothing.
package com.google.android.gms.maps;

import android.os.RemoteException;

public final class p {

	/** The settings' IUiSettingsDelegate. */
	public final Delegate a = new Delegate();

	p() {
	}

	public static final class Delegate {
		/** setZoomControlsEnabled */
		public void a(boolean enabled) throws RemoteException {
		}

		/** setMyLocationButtonEnabled */
		public void c(boolean enabled) throws RemoteException {
		}

		/** setZoomGesturesEnabled */
		public void e(boolean enabled) throws RemoteException {
		}
	}
}
