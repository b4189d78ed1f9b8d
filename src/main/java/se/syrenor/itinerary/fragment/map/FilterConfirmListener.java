/*
 * On the dialog's positive button, installs the edited copy as the fragment's filter state and
 * redraws the filtered markers; cancelling never reaches this, so the copy is dropped.
 */
package se.syrenor.itinerary.fragment.map;

import android.content.DialogInterface;

final class FilterConfirmListener implements DialogInterface.OnClickListener {
	final MapFragment owner;
	final FilterState filterState;

	FilterConfirmListener(MapFragment owner, FilterState filterState) {
		this.owner = owner;
		this.filterState = filterState;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.filterState = filterState;
		owner.refreshFilteredMarkers();
	}
}
