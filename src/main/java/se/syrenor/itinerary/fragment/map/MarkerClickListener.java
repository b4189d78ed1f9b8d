/*
 * Handles marker taps by centring the camera on the tapped marker's position and then calling into
 * the marker, rethrowing a remote failure as the unchecked RuntimeRemoteException.
 */
package se.syrenor.itinerary.fragment.map;

import android.os.RemoteException;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.RuntimeRemoteException;

final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
	
	final MapFragment owner;
	final GoogleMap map;

	MarkerClickListener(MapFragment owner, GoogleMap map) {
		this.owner = owner;
		this.map = map;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		LatLng latLng = marker.a();
		map.a(CameraUpdateFactory.newLatLng(latLng));
		try {
			marker.a.g();
		} catch (RemoteException e) {
			throw new RuntimeRemoteException(e);
		}
		new StringBuilder().append("Marker clicked: ").append(marker.b()).append(" ").append(marker.c());
		// Returning true marks the tap as consumed, so the map does not run its own default marker
		// handling afterwards.
		return true;
	}
}
