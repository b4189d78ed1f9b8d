package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for showing an excursion.
 */
public class ExcursionItem extends Item {

    private final String title, imageUrl, subtitle;

    /**
     * Creates an instance of {@link ExcursionItem}.
     *
     * @param title    the title of the excursion
     * @param imageUrl the image URL of the item
     * @param subtitle the subtitle of the excursion
     */
    public ExcursionItem(final String title, final String imageUrl, final String subtitle) {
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
    public ItemType getType() {
        return ItemType.EXCURSION_PROMO;
    }
}
