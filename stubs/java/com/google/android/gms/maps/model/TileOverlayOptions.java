// Stands in for Play services' TileOverlayOptions.
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {

	/** The tile provider's delegate the map asks for tiles. */
	public r b;
	/** tileProvider */
	public TileProvider c;
}
