/*
 * Forwards each newly selected guide page index, with the activity's pager, to the guide activity;
 * the other page events keep the no-op defaults.
 */
package se.syrenor.itinerary;

import android.support.v4.view.ViewPager;

final class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final GuideActivity activity;
    
    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPageSelected(int position) {
        activity.onPageChanged(activity.pager, position);
    }
}
