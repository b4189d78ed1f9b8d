// Stands in for Play services' IObjectWrapper.
package com.google.android.gms.a;

import android.os.IInterface;

public interface h extends IInterface {
}
