package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for showing a restaurant.
 */
public final class RestaurantItem extends Item {

    /**
     * Extends Item directly rather than BaseItem because it carries its own image URL. Null is
     * passed through unchanged.
     */
    private final String title, imageUrl, subtitle;

    /**
     * Creates an instance of {@link RestaurantItem}.
     *
     * @param title    the title of the restaurant
     * @param imageUrl the image URL of the item
     * @param subtitle the subtitle of restaurant
     */
    public RestaurantItem(final String title, final String imageUrl, final String subtitle) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
    }

    /**
     * There is no isEnabled override, so restaurant rows stay enabled.
     */
    @Override
    public final String getSubtitle() {
        return subtitle;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getImageUrl() {
        return imageUrl;
    }

    @Override
    public final ItemType getType() {
        return ItemType.RESTAURANT;
    }
}
