/*
 * Opens the detail screen behind a tapped info window through the fragment's host, and does
 * nothing in excursion mode.
 */
package se.syrenor.itinerary.fragment.map;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import se.syrenor.dto.hotel.Hotel;
import se.syrenor.itinerary.fragment.cluster.MapPosition;

final class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {
	
	final MapFragment owner;

	InfoWindowClickListener(MapFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onInfoWindowClick(Marker marker) {
		// Hotel markers are checked first; every other marker must be in filteredMarkers, because
		// the type of its position picks the screen.
		Hotel hotel = owner.hotelMarkers.get(marker);
		MapHost host = owner.host;
		if (!owner.mapModel.hasExcursion()) {
			if (hotel != null) {
				host.showHotel();
			} else {	
				MapPosition item = owner.filteredMarkers.get(marker);
				// The four restaurant variants all open the restaurant, both tip variants open the
				// tip, and unlisted types are ignored.
				switch (item.getType()) {
					case RESTAURANT:
					case FAVORITE_RESTAURANT:
					case FAVORITE_RESTAURANT_WITH_VOUCHER:
					case RESTAURANT_WITH_VOUCHER:
						host.showRestaurant(item.getId());
						break;
					case VOUCHER:
						host.showVoucher(item.getId());
						break;
					case LOCAL_TIP:
					case LOCAL_TIP_WITH_RESTAURANT:
						host.showLocalTip(item.getId());
						break;
					default:
						break;
				}
			}
		}
	}
}
