/*
 * Mutable record for one row of the event list: an event with its text and start date, or, when
 * isDivider is true, a day header that uses only startDate.
 */
package se.syrenor.itinerary.fragment.event;

import org.joda.time.DateTime;

final class EventEntry {

	/**
	 * The fields are accessed directly by the adapter EventAdapter.
	 */
	String title = null;
	String description = null;
	String place = null;
	String hours = null;
	DateTime startDate = null;
	boolean isDivider = false;

	@Override
	public String toString() {
		return "EventEntry{" + "title='" + title + '\'' + ", description='" + description + '\'' + ", place='" + place + '\'' + ", hours='" + hours + '\'' + ", startDate=" + startDate + ", isDivider=" + isDivider + '}';
	}
}
