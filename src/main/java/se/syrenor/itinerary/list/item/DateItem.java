package se.syrenor.itinerary.list.item;

import java.text.DateFormat;
import java.util.Date;

/**
 * {@link Item} for showing a date.
 */
public final class DateItem extends BaseItem {

    private final String emptyText, dateText;
    private final DateFormat dateFormat;

    private Date date;

    /**
     * Creates an instance of {@link DateItem}.
     *
     * @param format    the format of the dates
     * @param emptyText text to show in case the date is not set
     * @param dateText  text to show in case the date is set
     */
    public DateItem(final DateFormat format, final String emptyText, final String dateText) {
        this.emptyText = emptyText;
        this.dateText = dateText;
        this.dateFormat = format;
    }

    /**
     * Sets the date.
     *
     * @param newDate the date
     */
    public final void setDate(final Date newDate) {
        // Null on either side counts as a change, even null to null. Only setting the same instant
        // again leaves sticky as it was. Sticky is never cleared here.
        if (date == null || newDate == null || date.getTime() != newDate.getTime()) {
            this.sticky = true;
        }

        if (newDate == null) {
            date = null;
        } else {
            date = new Date(newDate.getTime()); // Safe copy
        }
    }

    @Override
    public final String getTitle() {
        // With no date the title is emptyText and the subtitle is the empty string, not null.
        return date == null ? emptyText : dateText;
    }

    @Override
    public final String getSubtitle() {
        return date == null ? "" : dateFormat.format(date);
    }

    @Override
    public final ItemType getType() {
        return ItemType.DATE;
    }
}
