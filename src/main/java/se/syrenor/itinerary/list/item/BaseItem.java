package se.syrenor.itinerary.list.item;

/**
 * Base class for items with no images.
 */
abstract class BaseItem extends Item {

	@Override
	public String getImageUrl() {
		// Subclasses never have an image, so the URL is always null.
		return null;
	}
}
