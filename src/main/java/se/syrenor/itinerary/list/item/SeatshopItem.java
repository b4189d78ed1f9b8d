package se.syrenor.itinerary.list.item;

/**
 * {@link Item} for the seat shop
 */
public final class SeatshopItem extends BaseItem {

    /**
     * There is no title and no image. Only the SEATSHOP type identifies the row.
     */
    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final ItemType getType() {
        return ItemType.SEATSHOP;
    }
}
