// Stands in for Play services' BitmapDescriptorFactory; usable once the map setup has set its delegate.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

import com.google.android.gms.internal.as;
import com.google.android.gms.maps.model.a.d_2;

public final class BitmapDescriptorFactory {

	/** The creator's IBitmapDescriptorFactoryDelegate. */
	public static d_2 a;

	private BitmapDescriptorFactory() {
	}

	private static BitmapDescriptor make(int resourceId, Bitmap bitmap) {
		as.a(a, "IBitmapDescriptorFactory is not initialized");
		return new BitmapDescriptor(resourceId, bitmap);
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return make(resourceId, null);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return make(0, bitmap);
	}

	public static BitmapDescriptor defaultMarker() {
		return make(0, null);
	}
}
