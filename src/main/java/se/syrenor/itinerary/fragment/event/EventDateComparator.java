/*
 * Orders EventEntry objects by ascending start date so the earliest event sorts first; each
 * argument must be an EventEntry with a non-null startDate.
 */
package se.syrenor.itinerary.fragment.event;

import java.util.Comparator;

final class EventDateComparator implements Comparator {
	final EventAdapter adapter;

	EventDateComparator(EventAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		EventEntry first = (EventEntry) arg0;
		EventEntry second = (EventEntry) arg1;
		return first.startDate.compareTo(second.startDate);
	}

}
