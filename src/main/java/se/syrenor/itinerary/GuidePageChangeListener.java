package se.syrenor.itinerary;

import android.support.v4.view.cn;

/**
 * Forwards each page position, together with the activity's pager, to the guide activity.
 */
final class GuidePageChangeListener implements cn {
    final GuideActivity activity;
    
    GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void a(int position) {
        GuideActivity.access$3000(activity, activity.pager, position);
    }
}
