// Stands in for Play services' ConnectionCallbacks.
package com.google.android.gms.common.api;

public interface a_2 {

	/** onConnected */
	void a();
}
