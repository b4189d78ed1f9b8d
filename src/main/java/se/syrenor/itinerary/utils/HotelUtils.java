package se.syrenor.itinerary.utils;

import se.syrenor.dto.hotel.Hotel;
import se.syrenor.itinerary.model.TripModel;

/**
 * Utilities for checking different rules regarding the Hotel.
 *
 */
public final class HotelUtils {
	
	/**
	 * Checks if the trip's hotel is the special hotel with id 416481.
	 * <p>
	 * Only applies to builds whose package starts with "se"; always false for the package "no.apollo.itinerary.release".
	 * 
	 * @param aTrip the trip to check
	 * @return <code>true</code> if the hotel is the special hotel
	 */
	public static boolean isSpecialHotel(TripModel aTrip) {
		// aTrip and its settings must be non-null. Only the hotel may be null.
		Hotel hotel = aTrip.settings.hotel;
		if ("no.apollo.itinerary.release".startsWith("se") && hotel != null && hotel.getId() == 416481) {
			return true;
		}
		
		return false;
	}


}
