package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for "taxfree" in an itinerary
 */
public final class TaxfreeItem extends BaseItem {

    /**
     * The title is always null. Only the TAXFREE type tells this row apart.
     */
    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final ItemType getType() {
        return ItemType.TAXFREE;
    }
}
