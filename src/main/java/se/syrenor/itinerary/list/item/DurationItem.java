package se.syrenor.itinerary.list.item;

import java.text.DateFormat;
import java.util.Date;

/**
 * {@link Item} for showing a duration between two dates.
 */
public final class DurationItem extends BaseItem {

    private final DateFormat dateFormat;
    public boolean enabled = true;
    /**
     * Public and mutable. Only the constructor copies dates; later assignments store the caller's
     * object.
     */
    public Date startDate, endDate;

    /**
     * Creates an instance of {@link DurationItem}.
     *
     * @param dateFormat the format of the dates
     * @param start a start date
     * @param end   an end date
     */
    public DurationItem(final DateFormat dateFormat, final Date start, final Date end) {
        this.dateFormat = dateFormat;

        // Each date is copied so that changes to the caller's Date do not move this item's range.
        // Null stays null.
        if (start == null) {
            startDate = null;
        } else {
            startDate = new Date(start.getTime());
        }

        if (end == null) {
            endDate = null;
        } else {
            endDate = new Date(end.getTime());
        }
    }

    @Override
    public final String getTitle() {
        // The title is always null for this type.
        return null;
    }

    @Override
    public final ItemType getType() {
        return ItemType.DURATION;
    }

    @Override
    public final boolean isEnabled() {
        // Enabled unless the public flag is cleared, unlike most display-only items.
        return enabled;
    }
}
