package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for showing an experience.
 */
public final class ExperienceItem extends BaseItem {

    /**
     * Description and detail are reachable only through these fields, not through the Item
     * getters.
     */
    public final String title, subtitle, description, detail;

    /**
     * Creates an instance of {@link ExperienceItem}.
     *
     * @param title       the title
     * @param subtitle    the subtitle
     * @param description the description
     * @param detail      the detail
     */
    public ExperienceItem(final String title, final String subtitle, final String description, final String detail) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.detail = detail;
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
        // Always disabled. SimpleExperienceItem reports the same EXPERIENCE type, so the adapter
        // gives both one view type.
        return false;
    }

    @Override
    public final ItemType getType() {
        return ItemType.EXPERIENCE;
    }
}
