/*
 * Supplies the two pages of the trip pager and creates a new fragment whenever the pager asks for
 * one.
 */
package se.syrenor.itinerary.fragment.favourites;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * Implements the tab container that holds all the trip tabs.
 */

final class TripPagerAdapter extends FragmentPagerAdapter {

	final TripWrapperFragment fragment;
	
	public TripPagerAdapter(TripWrapperFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 is the map and any other position is the favourites. The count of 2 must
		// match the page indices the tab listeners use.
		return (position == 0 ? MapFragment.newInstance() :FavouritesFragment.newInstance());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return 2;
	}
	
}
