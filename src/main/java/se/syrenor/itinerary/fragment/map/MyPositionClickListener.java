/*
 * Moves the map camera to the fragment's last known position when the my-position button is
 * tapped. Nothing happens if no location has arrived yet.
 */
package se.syrenor.itinerary.fragment.map;

import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

final class MyPositionClickListener implements android.view.View.OnClickListener {
	
	final BaseMapFragment fragment;
	
	MyPositionClickListener(BaseMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		
		if (fragment.lastLocation != null)
        {
            // The camera update is built before the map is checked, so it is dropped without
            // effect when the map is still null.
            CameraUpdate update = CameraUpdateFactory.newLatLng(new LatLng(
                    fragment.lastLocation.getLatitude(), fragment.lastLocation.getLongitude()));
            if (fragment.map != null)
                fragment.map.a(update);
        }
	}

}
