// Stands in for Play services' DeferredLifecycleHelper onCreate call.
package com.google.android.gms.a;

import android.os.Bundle;

/**
 * Queued onCreate call that hands its saved state to the delegate.
 */
public final class d_2 implements b_2.Action {

	private final Bundle savedInstanceState;

	public d_2(b_2 helper, Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
	}

	@Override
	public int state() {
		return 1;
	}

	@Override
	public void run(LifecycleDelegate delegate) {
		delegate.a(savedInstanceState);
	}
}
