/*
 * Row model for the restaurant list built by RestaurantAdapter, which each row keeps in owner. A
 * row is either a venue with text, coordinates, start time and recommended flag, or a header
 * carrying only a label.
 */
package se.syrenor.itinerary.fragment.restaurant;

final class Venue {
	
	String name;
	String address;
	String description;
	String hours;
	
	boolean recommended;
	
	boolean isHeader;
	boolean enabled;
	
	double latitude;
	double longitude;
	
	long startTime;
	String header;
	final RestaurantAdapter owner;
	
	public Venue(RestaurantAdapter owner, String header) {
		this(owner, null, null, null, null, 0, 0, 0, false);
		// Set after delegating, because the full constructor always sets isHeader to false.
		isHeader = true;
		this.header = header;
	}
	
	public Venue(RestaurantAdapter owner, String name, String description, String address, String hours,
		double latitude, double longitude, long startTime, boolean recommended) {
		super();
		this.owner = owner;
		// Every row starts disabled, headers included.
		this.enabled = false;
		this.name = name;
		this.description = description;
		this.address = address;
		this.hours = hours;
		this.latitude = latitude;
		this.longitude = longitude;
		this.isHeader = false;
		this.startTime = startTime;
		this.recommended = recommended;
	}
}
