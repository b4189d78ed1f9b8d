/*
 * The contract the hosting activity must meet: it supplies the settings and the mode flags, and it
 * opens hotel picking.
 */
package se.syrenor.itinerary.fragment.destination2;

import se.syrenor.itinerary.model.TripSettings;

public interface DestinationHost {

	TripSettings getTripSettings();

	boolean isUpdatingTrip();

	boolean isTripConfirmed();

	void openHotelPicker();
}
