/*
 * Interface for a holder that exposes the current TripModel to its callers.
 */
package se.syrenor.itinerary.base.provider;

import se.syrenor.itinerary.model.TripModel;

public interface TripModelProvider {
    TripModel getTripModel();
}
