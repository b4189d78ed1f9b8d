package se.syrenor.itinerary;

/**
 * Enum to describe the current activity
 */
public enum HotelView {
    /**
     * Three hotel screens; reordering the constants changes every ordinal() value.
     */
    HOTEL_LIST, HOTEL, MAP;
}
