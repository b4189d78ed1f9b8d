package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for representing an address
 */
public final class AddressItem extends BaseItem {

    /**
     * Both values are kept as given, null included, and never change after construction.
     */
    private final String title;
    private final String subtitle;

    /**
     * Creates an instance of {@link AddressItem}
     *
     * @param title    the title
     * @param subtitle the subtitle
     */
    public AddressItem(final String title, final String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getSubtitle() {
        return subtitle;
    }

    @Override
    public final boolean isEnabled() {
        // Address rows are shown but always reported disabled.
        return false;
    }

    @Override
    public final ItemType getType() {
        return ItemType.ADDRESS;
    }
}
