/*
 * Keeps the radio tabs in step with the pager. When the visible page changes, it reports a screen
 * view to the tracker: page 0 as my-trip and any other page as favorites.
 */
package se.syrenor.itinerary.fragment.favourites;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

final class PagerPageListener implements ViewPager.OnPageChangeListener {

	final TripWrapperFragment fragment;
	
	PagerPageListener(TripWrapperFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onPageSelected(int position) {
		// Only the button whose index equals the new page ends up checked.
		for (int i = 0; i < fragment.tabGroup.getChildCount(); i++) {
			RadioButton rb = (RadioButton) fragment.tabGroup.getChildAt(i);
			rb.setChecked(i == position);
		}
		
		// Compares against selectedPage, which onResume sets after its own report, so the same
		// page is not reported twice.
		if(fragment.selectedPage != fragment.pager.getCurrentItem()){
			if(fragment.pager.getCurrentItem() == 0){
				// My trip
				fragment.selectedPage = fragment.pager.getCurrentItem();
				final Uri.Builder builder = fragment.getTracker().buildPath(fragment.getTrip().settings.destination.getName());
				builder.appendEncodedPath("my-trip");
				fragment.sendView(builder);
			}else{
				// Favorites
				fragment.selectedPage = fragment.pager.getCurrentItem();
				final Uri.Builder builder = fragment.getTracker().buildPath(fragment.getTrip().settings.destination.getName());
				builder.appendEncodedPath("favorites");
				fragment.sendView(builder);
			}
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
