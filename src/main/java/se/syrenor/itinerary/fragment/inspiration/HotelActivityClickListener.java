/*
 * Opens the hotel activity screen for the card's item when it is tapped. The host fragment's
 * activity, destination and row id are read at click time, not when the listener is built.
 */
package se.syrenor.itinerary.fragment.inspiration;

import android.content.Intent;
import android.view.View;

import se.syrenor.itinerary.HotelActivityActivity;

final class HotelActivityClickListener implements android.view.View.OnClickListener {

	final InspirationFragment fragment;
	
	HotelActivityClickListener(InspirationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		
		Intent hotelActivityIntent = HotelActivityActivity.createIntent(fragment.getActivity(), fragment.destination, fragment.id);
		fragment.startActivity(hotelActivityIntent);
	}
}
