/*
 * Records each checkbox toggle of the filter dialog in the FilterState it was given, which is the
 * dialog's working copy. Indices 0, 1 and 2 follow the order of the option labels, and any other
 * index is ignored.
 */
package se.syrenor.itinerary.fragment.map;

import android.content.DialogInterface;

final class FilterChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final MapFragment owner;
	final FilterState filterState;
	
	FilterChoiceListener(MapFragment owner, FilterState filterState) {
		this.owner = owner;
		this.filterState = filterState;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		switch (which) {
			case 0:
				filterState.showRestaurants = isChecked;
				break;
			case 1:
				filterState.showVouchers = isChecked;
				break;
			case 2:
				filterState.showLocalTips = isChecked;
				break;
		}
	}
}
