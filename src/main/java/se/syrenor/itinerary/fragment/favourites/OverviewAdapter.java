/*
 * Renders each overview item as a two-line cell, taking the title and subtitle from the item.
 * Three types are the exception: duration rows get a fixed title and a "start - end" range
 * formatted with the shared DateFormat, and taxfree and seatshop rows get fixed titles. A null or
 * empty subtitle hides the second line.
 */
package se.syrenor.itinerary.fragment.favourites;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormat;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.list.ItineraryAdapter;
import se.syrenor.itinerary.list.item.DurationItem;
import se.syrenor.itinerary.list.item.Item;

/**
 * Shows the trip overview's items, each as a title and a second line.
 */
final class OverviewAdapter extends ItineraryAdapter {

	final DateFormat dateFormat;

	OverviewAdapter(final DateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final View view = convertView != null ? convertView
				: View.inflate(parent.getContext(), R.layout.cell_text_and_state, null);
		final TextView text1 = (TextView) view.findViewById(R.id.text1);
		final TextView text2 = (TextView) view.findViewById(R.id.text2);
		final Item item = getItemAt(position);

		String title = item.getTitle();
		String subtitle = item.getSubtitle();
		switch (item.getType()) {
		case DURATION:
			final DurationItem duration = (DurationItem) item;
			title = parent.getContext().getString(R.string.trip_dates);
			// Both dates use the same format MapFragment chose, so the cell reads as the formatted
			// start date, a spaced dash, then the formatted end date.
			subtitle = dateFormat.format(duration.startDate) + " - " + dateFormat.format(duration.endDate);
			break;
		case TAXFREE:
			title = parent.getContext().getString(R.string.trip_taxfree);
			break;
		case SEATSHOP:
			title = parent.getContext().getString(R.string.trip_seatshop);
			break;
		default:
			break;
		}
		text1.setText(title);
		text2.setText(subtitle);
		// Visibility is set on every call, so a recycled cell that hid its second line shows it
		// again when the new item has a subtitle.
		text2.setVisibility(subtitle == null || subtitle.isEmpty() ? View.GONE : View.VISIBLE);
		return view;
	}
}
