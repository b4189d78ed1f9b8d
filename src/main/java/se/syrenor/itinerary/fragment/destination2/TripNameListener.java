/*
 * Writes the name entered in the dialog into the shared trip settings, then rebinds the adapter so
 * the name row shows it.
 */
package se.syrenor.itinerary.fragment.destination2;

import se.syrenor.itinerary.utils.dialog.TextResultCallback;

final class TripNameListener implements TextResultCallback {

	final DestinationFragment fragment;

	TripNameListener(DestinationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextEntered(String text) {
		fragment.settings.tripName = text;
		fragment.adapter.bindSettings(fragment.settings);
	}
}
