package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for showing a hotel activity.
 */
public final class HotelActivityItem extends Item {

    private final String title, imageUrl, subtitle;

    /**
     * Creates an instance of {@link HotelActivityItem}.
     *
     * @param title    the title of the hotel activity
     * @param imageUrl the image URL of the item
     * @param subtitle the subtitle of the hotel activity
     */
    public HotelActivityItem(final String title, final String imageUrl, final String subtitle) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.subtitle = subtitle;
    }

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
        return ItemType.HOTEL_ACTIVITY;
    }
}
