// Stands in for Play services' LifecycleDelegate: the lifecycle calls a view forwards.
package com.google.android.gms.a;

import android.os.Bundle;

public interface LifecycleDelegate {

	/** onCreate */
	void a(Bundle savedInstanceState);

	/** onResume */
	void a();

	/** onPause */
	void b();

	/** onSaveInstanceState */
	void b(Bundle outState);

	/** onDestroy */
	void c();

	/** onLowMemory */
	void d();
}
