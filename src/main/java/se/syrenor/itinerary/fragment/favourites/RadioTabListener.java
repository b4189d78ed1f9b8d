/*
 * Turns a checked tab into a pager page: Overview goes to page 0 and Favourites to page 1.
 */
package se.syrenor.itinerary.fragment.favourites;

import android.widget.RadioGroup;

import no.apollo.itinerary.release.R;

final class RadioTabListener implements RadioGroup.OnCheckedChangeListener {

	final TripWrapperFragment fragment;
	
	RadioTabListener(TripWrapperFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (checkedId == R.id.Overview){
			// This guard ends the loop with PagerPageListener, whose setChecked calls come back
			// here.
			if (fragment.pager.getCurrentItem() != 0) {
				fragment.pager.setCurrentItem(0);
			}
		} else if (checkedId == R.id.Favourites){
			if (fragment.pager.getCurrentItem() != 1) {
				fragment.pager.setCurrentItem(1);
			}
		}
	}
}
