/*
 * Tags that tell the fragment which trip field a tapped row edits.
 */
package se.syrenor.itinerary.fragment.destination2;

enum TripField {
	DEPARTURE, ARRIVAL, HOTEL, TRIP_NAME;
}
