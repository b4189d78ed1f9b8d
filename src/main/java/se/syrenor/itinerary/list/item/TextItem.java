package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for showing generic text
 */
public final class TextItem extends BaseItem {

    private String text;

    /**
     * Creates an instance of {@link TextItem}.
     *
     * @param text the text
     */
    public TextItem(final String text) {
        this.text = text;
    }

    @Override
    public final String getTitle() {
        return text;
    }

    @Override
    public final ItemType getType() {
        return ItemType.TEXT;
    }

    /**
     * Always disabled. Unlike ClickableTextItem, this text row cannot be selected.
     */
    @Override
    public final boolean isEnabled() {
        return false;
    }
}
