package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for representing a distance.
 */
public final class DistanceItem extends BaseItem {

    /**
     * Title and subtitle are kept as given and fixed after construction.
     */
    private final String title;
    private final String subtitle;

    /**
     * Creates an instance of {@link DistanceItem}.
     *
     * @param title    the title to show
     * @param subtitle the subtitle to show
     */
    public DistanceItem(final String title, final String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public final boolean isEnabled() {
        // Distance rows are display-only and always reported disabled.
        return false;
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
    public final ItemType getType() {
        return ItemType.DISTANCE;
    }
}
