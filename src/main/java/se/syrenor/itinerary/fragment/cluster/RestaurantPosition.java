/*
 * Map position built from a point-of-interest row; it adds no state or behaviour to MapPosition.
 */
package se.syrenor.itinerary.fragment.cluster;

import se.syrenor.dto.position.PositionType;

public final class RestaurantPosition extends MapPosition {

	RestaurantPosition(String name, String address, double latitude, double longitude, long id, PositionType type) {
		super(name, address, latitude, longitude, id, type);
	}
}
