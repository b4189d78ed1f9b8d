// Stands in for Play services' ITileProviderDelegate of a TileOverlayOptions: asks the provider for tiles.
package com.google.android.gms.maps.model;

public final class r {

	private final TileProvider provider;

	public r(TileOverlayOptions options, TileProvider provider) {
		this.provider = provider;
	}

	/** getTile */
	public Tile a(int x, int y, int zoom) {
		return provider.getTile(x, y, zoom);
	}
}
