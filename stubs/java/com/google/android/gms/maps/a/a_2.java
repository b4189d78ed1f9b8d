// Stands in for Play services' ICameraUpdateFactoryDelegate.
package com.google.android.gms.maps.a;

import android.os.IInterface;

public interface a_2 extends IInterface {
}
