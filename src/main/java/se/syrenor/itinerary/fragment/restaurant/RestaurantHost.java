package se.syrenor.itinerary.fragment.restaurant;

/**
 * Implemented by the activity hosting a {@link RestaurantInfoFragment}.
 */
public interface RestaurantHost {

    /**
     * Shows the restaurant with this row id on a map.
     */
    void showMap(long id);
}
