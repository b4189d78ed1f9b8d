package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for showing a "more about" text
 */
public final class MoreAboutItem extends BaseItem {

    private final String text;

    /**
     * Creates an instance of {@link MoreAboutItem}.
     */
    public MoreAboutItem() {
        // Defaults to an empty title. The other constructor stores its text as given, null
        // included.
        text = "";
    }

    /**
     * Creates {@link MoreAboutItem}.
     *
     * @param text the text
     */
    public MoreAboutItem(final String text) {
        this.text = text;
    }

    @Override
    public final String getTitle() {
        return text;
    }

    @Override
    public final ItemType getType() {
        return ItemType.MORE_ABOUT;
    }
}
