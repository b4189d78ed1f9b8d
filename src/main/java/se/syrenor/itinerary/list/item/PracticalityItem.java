package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for showing a practicality fact.
 */
public final class PracticalityItem extends BaseItem {

    /**
     * Exposed only as a field. It affects neither the type nor the enabled state.
     */
    public final boolean positive;
    private final String text;

    /**
     * Creates an instance of {@link PracticalityItem}
     *
     * @param text     the text
     * @param positive <code>true</code> if the fact is positive, <code>false</code> otherwise
     */
    public PracticalityItem(final String text, final boolean positive) {
        this.positive = positive;
        this.text = text;
    }

    @Override
    public final boolean isEnabled() {
        // Always disabled, so the row is display-only.
        return false;
    }

    @Override
    public final String getTitle() {
        return text;
    }

    @Override
    public final ItemType getType() {
        return ItemType.PRACTICALITY;
    }
}
