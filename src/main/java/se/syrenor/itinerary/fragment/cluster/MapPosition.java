/*
 * Holds one map point: display name, address, coordinates, a row id and a PositionType, plus an
 * integer weight that starts at 1. Coordinates are mutable so a cluster's marker can be moved to
 * the mean of its members, while the other identity fields are fixed at construction.
 */
package se.syrenor.itinerary.fragment.cluster;

import se.syrenor.dto.position.PositionType;

public class MapPosition {

	protected final String name;
	protected final String address;
  protected double latitude;
  protected double longitude;
  protected final long id;
	protected final PositionType type;

  protected int weight;

  /**
   * Package-private, so positions can only be constructed from within this package.
   */
  MapPosition(String name, String address, double latitude, double longitude, long id, PositionType type) {
    this.name = name;
    this.address = address;

    this.latitude = latitude;
    this.longitude = longitude;

    this.id = id;
		this.type = type;

    this.weight = 1;
  }

	public final String getAddress() { return address; }

	public final String getName() { return name; }

  public final double getLatitude() {
    return latitude;
  }

  public final void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public final double getLongitude() {
    return longitude;
  }

  public final void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public final long getId() { return id; }

	public final PositionType getType() { return type; }

  public final void setWeight(int weight) {
    this.weight = weight;
  }

  public final int getWeight() {
    return weight;
  }
}
