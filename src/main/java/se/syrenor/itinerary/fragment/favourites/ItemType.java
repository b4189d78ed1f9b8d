package se.syrenor.itinerary.fragment.favourites;

/**
 * Enum describing which type a favourite item has.
 * 
 */
enum ItemType {
	/**
	 * DIVIDER rows are ignored by both the click listener and the delete menu.
	 */
	DIVIDER, RESTAURANT, EXCURSION, HOTEL_ACTIVITY
}
