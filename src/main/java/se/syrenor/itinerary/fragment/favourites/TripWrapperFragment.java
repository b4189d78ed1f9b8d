/*
 * Hosts the trip pager and its radio tab strip, and wires up the two listeners that keep them in
 * step. selectedPage is shared with PagerPageListener. onResume sets it to the current page and
 * reports that page to the tracker, and onPause resets it to -1.
 */
package se.syrenor.itinerary.fragment.favourites;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.base.BaseFragment;

/**
 * Main fragment container for trip functionality
 */

public final class TripWrapperFragment extends BaseFragment {
	
	private TripPagerAdapter pagerAdapter;
	
    ViewPager pager;
       
    RadioGroup tabGroup;

    /**
     * -1 means no page has been reported since the last pause.
     */
    int selectedPage = -1;
       
    /**
	 * Creates a new instance of {@code TripWrapperFragment}
	 */

	public static TripWrapperFragment newInstance() {
		return new TripWrapperFragment();
	}
	
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initialize();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_tripwrapper, null);
       
		this.pager = (ViewPager)rootView.findViewById(R.id.pager);
		this.tabGroup = (RadioGroup)rootView.findViewById (R.id.RadioTab);

		tabGroup.setOnCheckedChangeListener(new RadioTabListener(this));
		
		// The child fragment manager ties the page fragments to this fragment's lifecycle.
		pagerAdapter = new TripPagerAdapter(this, getChildFragmentManager());
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new PagerPageListener(this));

		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Set before sending, so a later onPageSelected for the same page is not reported again.
		selectedPage = pager.getCurrentItem();

		if(pager.getCurrentItem() == 0){
			final Uri.Builder builder = getTracker().buildPath(getTrip().settings.destination.getName());
	    	builder.appendEncodedPath("my-trip");
	    	sendView(builder);
		}else{
			final Uri.Builder builder = getTracker().buildPath(getTrip().settings.destination.getName());
	    	builder.appendEncodedPath("favorites");
	    	sendView(builder);
		}
    }

	@Override
	public void onPause() {
		super.onPause();
		// While paused, any page PagerPageListener sees differs from -1, so it is sent as a new
		// view.
		selectedPage = -1;
	}
}
