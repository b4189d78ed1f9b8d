/*
 * Opens the excursion details screen for the item on an InspirationFragment card when it is
 * tapped. The intent is built from the fragment's activity, destination and row id, all read at
 * click time.
 */
package se.syrenor.itinerary.fragment.inspiration;

import android.content.Intent;
import android.view.View;

import se.syrenor.itinerary.ExcursionActivity;

final class ExcursionClickListener implements android.view.View.OnClickListener {
	
	final InspirationFragment fragment;
	
	ExcursionClickListener(InspirationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		
		Intent excursionIntent = ExcursionActivity.detailsIntent(fragment.getActivity(), fragment.destination, fragment.id);
		fragment.startActivity(excursionIntent);
	}		
}
