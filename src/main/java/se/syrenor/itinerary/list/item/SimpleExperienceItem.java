package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for showing a simple experience that has no associated image
 */
public final class SimpleExperienceItem extends BaseItem {

    private final String title, subtitle;

    /**
     * Creates an instance of {@link SimpleExperienceItem}.
     *
     * @param title    the title
     * @param subtitle the subtitle
     */
    public SimpleExperienceItem(final String title, final String subtitle) {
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
        return false;
    }

    /**
     * Shares EXPERIENCE with ExperienceItem, so code that checks only the type cannot tell the two
     * apart.
     */
    @Override
    public final ItemType getType() {
        return ItemType.EXPERIENCE;
    }
}
