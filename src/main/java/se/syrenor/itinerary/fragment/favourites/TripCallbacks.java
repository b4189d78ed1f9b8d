package se.syrenor.itinerary.fragment.favourites;

import se.syrenor.itinerary.model.TripModel;

/**
 * Callbacks for the trip screens
 */

public interface TripCallbacks {

	/**
	 * Returns an instance of {@code TripModel}
	 */
	
	public TripModel getTripModel();
	
    /**
     * These callbacks pass no arguments; getTripModel is the only accessor the interface offers.
     */
    public void onDataChanged();
    
	public void onTripStarted();

	public void onTripStopped();

    public void onTripReset();
    
    public void onRefresh();

}
