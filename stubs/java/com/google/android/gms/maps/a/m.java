// Stands in for Play services' IMapViewDelegate.
package com.google.android.gms.maps.a;

import android.os.IInterface;

public interface m extends IInterface {
}
