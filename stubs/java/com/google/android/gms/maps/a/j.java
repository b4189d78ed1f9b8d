// Stands in for Play services' IMapFragmentDelegate.
package com.google.android.gms.maps.a;

import android.os.IInterface;

public interface j extends IInterface {
}
