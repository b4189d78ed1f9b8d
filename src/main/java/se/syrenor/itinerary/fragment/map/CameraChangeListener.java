/*
 * Reacts to each camera movement of the map it was built with, using the owning fragment's state.
 * In excursion mode it fits the camera once and then redraws the pickup and hotel markers on every
 * call. Otherwise it copies position.c into zoomLevel and redraws the filtered markers only when
 * that value differs from the stored one, so clustering follows it.
 */
package se.syrenor.itinerary.fragment.map;

import com.google.android.gms.internal.as;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

final class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
	final MapFragment owner;
	final GoogleMap map;
	
	CameraChangeListener(MapFragment owner, GoogleMap map) {
		this.owner = owner;
		this.map = map;
	}

	@Override
	public final void onCameraChange(CameraPosition position) {
		if (owner.mapModel.hasExcursion()) { 
			fitCameraToMarkers();
			owner.addLocationMarkers();
		}
		if (!owner.mapModel.hasExcursion() && position.c != owner.zoomLevel) {
			owner.zoomLevel = position.c;
			owner.refreshFilteredMarkers();
		}
	}
	
	// Moves the camera once so that all location and hotel markers are visible
	private void fitCameraToMarkers() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (Marker marker : owner.markerEntries.keySet()) {
			builder.a(marker.a());
		}
		for (Marker hotelMarker : owner.hotelMarkers.keySet()) {
			builder.a(hotelMarker.a());
		}
		as.a(!Double.isNaN(builder.c), "no included points");
		CameraUpdate update = CameraUpdateFactory.a(new LatLngBounds(new LatLng(builder.a, builder.c),
				new LatLng(builder.b, builder.d)));
		// The bounds are rebuilt on every call but applied only while cameraFitted is false, so
		// camera moves made after the first fit are not undone.
		if (!owner.cameraFitted) {
			this.map.a(update);
			owner.cameraFitted = true;
		}
	}
}
