package se.syrenor.itinerary.fragment.favourites;

/**
 * Holds information on a specific favourite item.
 * 
 */
final class FavouriteItem {
	// The adapter to which this item belongs
	final FavouritesAdapter adapter;
	// The type of the item
	ItemType type;
	// The row ID to the item
	long rowId;
	// The URL of the item's image
	String imageUrl;
	// The text shown for the item: its name, or a divider's header
	String text;	
	// Extra information for the item
	String extra;
	/**
	 * Leaves extra null; use the six-argument constructor when extra text is needed.
	 */
	public FavouriteItem(FavouritesAdapter adapter, ItemType type, long rowId, String imageUrl, String text) {
		super();
		this.adapter = adapter;
		this.type = type;
		this.rowId = rowId;
		this.imageUrl = imageUrl;
		this.text = text;
	}
	/**
	 * Same as above but also sets extra.
	 */
	public FavouriteItem(FavouritesAdapter adapter, ItemType type, long rowId, String imageUrl, String text, String extra) {
		super();
		this.adapter = adapter;
		this.type = type;
		this.rowId = rowId;
		this.imageUrl = imageUrl;
		this.text = text;
		this.extra = extra;
	}
}
