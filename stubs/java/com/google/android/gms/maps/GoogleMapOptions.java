// Stands in for Play services' GoogleMapOptions (no options are set by the app).
package com.google.android.gms.maps;

public final class GoogleMapOptions {
}
