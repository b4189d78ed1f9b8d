package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for representing contact information
 */
public final class ContactItem extends BaseItem {
    private final String text;

    /**
     * Creates an instance of {@link ContactItem}.
     */
    public ContactItem() {
        // Without text, the title is the empty string rather than null.
        text = "";
    }

    /**
     * Creates an instance of {@link ContactItem}.
     *
     * @param text the text
     */
    public ContactItem(final String text) {
        this.text = text;
    }

    @Override
    public final String getTitle() {
        return text;
    }

    @Override
    public final boolean isEnabled() {
        // Contact rows are never enabled, whatever their text.
        return false;
    }

    @Override
    public final ItemType getType() {
        return ItemType.CONTACT;
    }
}
