/*
 * Turns an event cursor into a list of upcoming events grouped by calendar day. loadEvents copies
 * each row into an EventEntry and drops events that started before the current time. It then sorts
 * the rest by start date with EventDateComparator and inserts a divider entry before the first
 * event of each day. The single entries list is shared by getCount, getItem, isEnabled,
 * getItemViewType and getView, so it must be rebuilt only through loadEvents, which ends by
 * notifying the list.
 */
package se.syrenor.itinerary.fragment.event;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import se.syrenor.itinerary.utils.date.DateFormats;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import no.apollo.itinerary.release.R;

final class EventAdapter extends BaseAdapter {
	/**
	 * Holds dividers and events in display order; positions passed by the list index directly into
	 * it.
	 */
	private final List<EventEntry> entries = new ArrayList<EventEntry>();
	private final Comparator comparator = new EventDateComparator(this);

	public EventAdapter() {
	}

	/**
	 * Clears and refills entries from every cursor row; the cursor is only read and is not kept.
	 */
	public void loadEvents(Cursor cursor) {
		List<EventEntry> events = new ArrayList<EventEntry>();
		// Current instant used as the cutoff; an event whose start equals this instant is still
		// kept because the test is !isBefore.
		DateTime now = new DateTime(System.currentTimeMillis(), DateTimeZone.UTC);

		// Cleared before the rows are read, so a reload never appends to the previous result.
		entries.clear();
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			String startTime = cursor.getString(cursor.getColumnIndex("startTime"));

			EventEntry entry = new EventEntry();
			entry.title = cursor.getString(cursor.getColumnIndex("name"));
			entry.description = cursor.getString(cursor.getColumnIndex("description"));
			entry.hours = cursor.getString(cursor.getColumnIndex("openingHours"));
			entry.place = cursor.getString(cursor.getColumnIndex("address"));
			entry.startDate = DateFormats.getInstance().parseIso(startTime);

			if (!entry.startDate.isBefore(now)) {
				events.add(entry);
			}
		}
		// Sort based on start time
		Collections.sort(events, comparator);
		// Day of the last header written; null until the first event, which therefore always gets
		// a header.
		DateTime previousDate = null;

		// Add headers
		for (EventEntry event : events) {
			if (previousDate == null) {
				EventEntry header = new EventEntry();
				header.isDivider = true;
				header.startDate = event.startDate;
				entries.add(header);
				entries.add(event);
				previousDate = event.startDate;
			} else {
				// Compares midnight of both dates in whatever zone each parsed DateTime carries.
				// For example, events on day A at 09:00 and 18:00 and on day B at 10:00 give the
				// rows header A, A 09:00, A 18:00, header B, B 10:00.
				boolean same = previousDate.withTimeAtStartOfDay().isEqual(event.startDate.withTimeAtStartOfDay());

				if (!same) {
					// The divider copies the event's full start date; getView prints only the day
					// from it.
					EventEntry header = new EventEntry();
					header.isDivider = true;
					header.startDate = event.startDate;
					entries.add(header);
					entries.add(event);
					previousDate = event.startDate;
				} else {
					entries.add(event);
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Divider rows are not selectable; event rows are.
		return !entries.get(position).isDivider;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 for events and 1 for dividers, both below the count of 2 declared above, as a
		// recycled view must be.
		return entries.get(position).isDivider ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventEntry entry = entries.get(position);
		int type = getItemViewType(position);

		if (type == 0) {
			// A recycled convertView always has the same view type, so an event layout is never
			// filled as a header or the other way round.
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.cell_event_detailed, null);
			}
			TextView title = (TextView) convertView.findViewById(R.id.title);
			TextView description = (TextView) convertView.findViewById(R.id.description);
			TextView place = (TextView) convertView.findViewById(R.id.place);
			TextView time = (TextView) convertView.findViewById(R.id.time);

			title.setText(entry.title);
			description.setText(entry.description);
			place.setText(entry.place);
			// A null hours value is shown as empty text rather than passed to setText.
			time.setText(entry.hours == null ? "" : entry.hours);

		} else {
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.list_header, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.text);
			DateFormats formats = DateFormats.getInstance();
			DateTime date = entry.startDate;

			text.setText(formats.longDayFormatter.print(date));
		}
		return convertView;
	}

}
