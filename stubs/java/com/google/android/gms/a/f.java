// Stands in for Play services' DeferredLifecycleHelper onResume call.
package com.google.android.gms.a;

public final class f implements b_2.Action {

	public f(b_2 helper) {
	}

	@Override
	public int state() {
		return 3;
	}

	@Override
	public void run(LifecycleDelegate delegate) {
		delegate.a();
	}
}
