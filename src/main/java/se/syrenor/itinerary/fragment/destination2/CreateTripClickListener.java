/*
 * Handles taps on the overview's footer button by sending tracker events, reading the shared trip
 * settings and the host flags through the fragment it holds. Nothing happens unless the host
 * reports the trip as confirmed.
 */
package se.syrenor.itinerary.fragment.destination2;

import android.view.View;
import android.widget.Toast;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.tracking.Tracker;

final class CreateTripClickListener implements View.OnClickListener {

	final DestinationFragment fragment;

	CreateTripClickListener(DestinationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Tracker tracker = fragment.getTracker();
		boolean isPaymentSuccess = fragment.callbacks.isTripConfirmed();

		// When the trip is confirmed, one completeness event and then one creation event are sent,
		// so each tap yields two tracker events.
		if (isPaymentSuccess) {
			if (fragment.callbacks.isUpdatingTrip()) {
				Toast.makeText(fragment.getActivity(), R.string.trip_updated_toast, Toast.LENGTH_SHORT).show();
			}

			boolean allFieldsSet = fragment.settings.getStartDate() != null
					&& fragment.settings.getEndDate() != null && fragment.settings.hotel != null;
			if (allFieldsSet) {
				tracker.sendEvent("Create a trip", "Dates and hotel selected", fragment.settings.destination.getName());
			} else {
				tracker.sendEvent("Create a trip", "Dates or hotel not selected",
						fragment.settings.destination.getName());
			}
			
			String destinationName = fragment.settings.destination.getName();
			tracker.sendEvent("Create a trip", "Trip created", destinationName);
		}
	}
}
