// Stands in for Play services' IBitmapDescriptorFactoryDelegate.
package com.google.android.gms.maps.model.a;

import android.os.IInterface;

public interface d_2 extends IInterface {
}
