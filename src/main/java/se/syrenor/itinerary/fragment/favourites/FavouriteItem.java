package se.syrenor.itinerary.fragment.favourites;

/**
 * Holds information on a specific favourite item.
 * 
 */
final class FavouriteItem {
	// The adapter to which this item belongs
	final FavouritesAdapter destination;
	// The type of the item
	ItemType type;
	// The row ID to the item
	long rowId;
	// The title (name) of the item
	String title;
	// The subtitle for the item
	String subtitle;	
	// Extra information for the item
	String extra;
	/**
	 * Leaves extra null; use the six-argument constructor when extra text is needed.
	 */
	public FavouriteItem(FavouritesAdapter destination, ItemType type, long rowId, String title, String subtitle) {
		super();
		this.destination = destination;
		this.type = type;
		this.rowId = rowId;
		this.title = title;
		this.subtitle = subtitle;
	}
	/**
	 * Same as above but also sets extra.
	 */
	public FavouriteItem(FavouritesAdapter destination, ItemType type, long rowId, String title, String subtitle, String extra) {
		super();
		this.destination = destination;
		this.type = type;
		this.rowId = rowId;
		this.title = title;
		this.subtitle = subtitle;
		this.extra = extra;
	}
}
