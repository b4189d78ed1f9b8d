package se.syrenor.itinerary;

/**
 * Enum to describe the current activity
 */
enum RestaurantTab {
    /**
     * Names are passed as keys to showFragment and popBackStack. Renaming a constant changes those keys.
     */
    LIST, INFO, MAP;
}
