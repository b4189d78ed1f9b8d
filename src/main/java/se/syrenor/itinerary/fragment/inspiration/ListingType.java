package se.syrenor.itinerary.fragment.inspiration;

/**
 * Enum class that is used to tag loaded listing data and the list items
 * built from it.
 */
public enum ListingType {
    /**
     * LOCAL_TIPS and HOTEL_ACTIVITIES serve both as load tags and as item keys.
     */
    RESTAURANTS,
    EXCURSIONS,
    EVENTS,
    LOCAL_TIPS,
    PROMO_RESTAURANT,
    PROMO_EVENT,
    PROMO_EXCURSION,
    HOTEL_ACTIVITIES
}
