/*
 * Takes a date from the picker, stores it as the start or end date in the fragment's trip
 * settings, and then refreshes the overview list.
 */
package se.syrenor.itinerary.fragment.destination2;

import java.util.Date;

import se.syrenor.itinerary.model.TripSettings;

final class DateSelectionHandler extends se.syrenor.itinerary.utils.dialog.BaseDateSelectionHandler {

	final boolean isArrival;
	final DestinationFragment fragment;

	DateSelectionHandler(DestinationFragment fragment, boolean isArrival) {
		this.fragment = fragment;
		this.isArrival = isArrival;
	}

	@Override
	public void onDateChosen(Date date) {
		if (isArrival) {
			TripSettings settings = fragment.settings;
			// A copy is stored so that later changes to the passed Date object cannot alter the
			// settings. A null date leaves the old value in place.
			if (date != null) {
				settings.startDate = new Date(date.getTime());
			}
		} else {
			TripSettings settings = fragment.settings;
			if (date != null) {
				settings.endDate = new Date(date.getTime());
			}
		}

		fragment.adapter.bindSettings(fragment.settings);
	}
}
