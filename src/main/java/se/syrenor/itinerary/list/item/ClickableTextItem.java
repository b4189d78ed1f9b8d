package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for clickable text
 */
public final class ClickableTextItem extends BaseItem {
    public String text; // Text to show to the user

    /**
     * Creates an instance of {@link ClickableTextItem}.
     *
     * @param text the text
     */
    public ClickableTextItem(final String text) {
        this.text = text;
    }

    /**
     * The text field is public and mutable, so the title follows later assignments to it.
     */
    @Override
    public final String getTitle() {
        return text;
    }

    @Override
    public final ItemType getType() {
        return ItemType.CLICKABLE_TEXT;
    }
}
