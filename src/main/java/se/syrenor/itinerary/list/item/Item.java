package se.syrenor.itinerary.list.item;

/**
 * A {@link Item} represents a tile in the main {@link android.widget.ListView} in the UI.
 * <p>
 * Basically what a {@link Item} represents is the data needed to build the rows in a list.
 */
public abstract class Item {

	/** Flag set by some items, for example when the date of a {@link DateItem} changes */
	public boolean sticky = false;

	/** An object that this item can reference */
	public Object tag;

	/** @return the item type */
	public abstract ItemType getType();

	/** @return the title */
	public abstract String getTitle();

	/** @return the subtitle, default is <code>null</code> */
	public String getSubtitle() {
		// Items that show no second line keep this null. Some subclasses return an empty string
		// instead.
		return null;
	}

	/** @return <code>true</code> if the item is enabled, <code>false</code> otherwise. Default is <code>true</code> */
	public boolean isEnabled() {
		// The adapter passes this on for each row, so returning false makes that row
		// non-clickable.
		return true;
	}

	/** @return the image URL */
	public abstract String getImageUrl();
}
