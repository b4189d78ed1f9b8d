/*
 * Map position for an excursion pickup place, which always passes a null address to the base
 * class.
 */
package se.syrenor.itinerary.fragment.cluster;

import se.syrenor.dto.position.PositionType;

public final class PickupLocationPosition extends MapPosition {
  PickupLocationPosition(String name, double latitude, double longitude, long databaseId, PositionType type) {
    super(name, null, latitude, longitude, databaseId, type);
  }
}
