package se.syrenor.itinerary.utils.date;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Shared date parsing and formatting (Joda-Time).
 */
public final class DateFormats {

    private static DateFormats instance;

    /** Day and month, for example "Mon 3 Jun". */
    public final DateTimeFormatter shortDayFormatter = DateTimeFormat.forPattern("EEE d MMM");

    /** Day header, for example "Monday 3 June 2013". */
    public final DateTimeFormatter longDayFormatter = DateTimeFormat.forPattern("EEEE d MMMM yyyy");

    private final DateTimeFormatter isoParser = ISODateTimeFormat.dateTimeParser().withOffsetParsed();

    private final DateTimeFormatter dayFormatter = DateTimeFormat.forPattern("dd MMM yyyy");

    public static synchronized DateFormats getInstance() {
        if (instance == null) {
            instance = new DateFormats();
        }
        return instance;
    }

    /**
     * Parses an ISO 8601 date or date-time, keeping its offset. Null gives null.
     */
    public DateTime parseIso(final String iso) {
        return iso == null ? null : isoParser.parseDateTime(iso);
    }

    public DateTime fromMillis(final long millis) {
        return new DateTime(millis);
    }

    /** Formats a day, for example "03 Jun 2013". */
    public String format(final DateTime date) {
        return dayFormatter.print(date);
    }
}
