package se.syrenor.itinerary.utils;

import android.content.Context;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Simple class providing helper-methods for generating dateformats.
 *
 */
public final class DateFormatUtils {

	/**
	 * Creates a new {@link java.text.SimpleDateFormat} with the locale of the context's configuration.
	 * <p>
	 * Pattern must corespond to {@link java.text.SimpleDateFormat}, where "d" is days and "M" months, "y" year, "E" day of the week etc.. 
	 * <br />
	 * "EEEE dd MMMM"  would give "Wednesday 20 February"
	 * <br />
	 * "MMMM dd yyyy" would give "February 20 2013" ..and so forth.
	 * 
	 * @param activity Activity
	 * @param pattern The pattern for date/time.
	 * 
	 * @return the date format
	 */
	public static DateFormat createDateFormat(final Context activity, String pattern) {
        // Uses the locale from the context's configuration, not the JVM default. Each call returns
        // a new instance, so callers never share one across threads.
        Locale locale = activity.getResources().getConfiguration().locale;
        return new SimpleDateFormat(pattern, locale);
    }

}
