// Stands in for Play services' OnConnectionFailedListener (the stand-in never fails to connect).
package com.google.android.gms.common.api;

public interface b_2 {
}
