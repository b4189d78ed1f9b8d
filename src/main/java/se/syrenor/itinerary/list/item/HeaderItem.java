package se.syrenor.itinerary.list.item;

/**
 * Header rows are never enabled and never hold null text.
 */
public final class HeaderItem extends BaseItem {

	private String text; // The header text
	private int count = 0;

	/**
	 * Creates an instance of {@link HeaderItem} with no text.
	 */
	public HeaderItem() {
		text = "";
	}

	/**
	 * Creates an instance of {@link HeaderItem}.
	 * 
	 * @param text the text
	 */
	public HeaderItem(final String text) {
		// Null text becomes the empty string, so getTitle never returns null.
		this.text = text == null ? "" : text;
	}

	@Override
	public final String getTitle() {
		return text;
	}

	@Override
	public final ItemType getType() {
		return ItemType.HEADER;
	}

	@Override
	public final boolean isEnabled() {
		return false;
	}
}
