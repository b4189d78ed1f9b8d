// Stands in for Play services' LocationClient.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.b_2;
import com.google.android.gms.internal.bx;

/**
 * Ignores the failure listener, unlike Play services' LocationClient, which reports connection
 * failures to it.
 */
public final class c_2 {

	public final bx a;

	public c_2(Context context, a_2 callbacks, b_2 failedListener) {
		a = new bx(context, callbacks);
	}
}
