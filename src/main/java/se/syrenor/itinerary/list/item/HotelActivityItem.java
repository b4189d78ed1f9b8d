package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for showing a hotel activity: an {@link ExcursionItem} of its own type.
 */
public final class HotelActivityItem extends ExcursionItem {

    /**
     * Creates an instance of {@link HotelActivityItem}.
     *
     * @param title    the title of the hotel activity
     * @param imageUrl the image URL of the item
     * @param subtitle the subtitle of the hotel activity
     */
    public HotelActivityItem(final String title, final String imageUrl, final String subtitle) {
        super(title, imageUrl, subtitle);
    }

    @Override
    public final ItemType getType() {
        return ItemType.HOTEL_ACTIVITY;
    }
}
