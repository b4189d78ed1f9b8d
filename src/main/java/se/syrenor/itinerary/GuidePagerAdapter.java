/*
 * Supplies the guide pager's pages: one guide fragment per index of three parallel resource
 * arrays, then one final booking-reference page. The count is the array length plus one. Any
 * position at or past the array length maps to that last page.
 */
package se.syrenor.itinerary;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.fragment.booking.ref.GuideBookingRefFragment;
import se.syrenor.itinerary.fragment.guide.GuideFragment;

final class GuidePagerAdapter extends FragmentStatePagerAdapter {
    
    /**
     * The title, paragraph and image arrays must keep equal length and matching order, because one
     * index picks from all three.
     */
    final int[] titleIds = { R.string.guide_t1, R.string.guide_t2, R.string.guide_t3, R.string.guide_t4, R.string.guide_t5 };
    final int[] paragraphIds = { R.string.guide_p1, R.string.guide_p2, R.string.guide_p3, R.string.guide_p4, R.string.guide_p5 };
    final int[] imageIds = { R.drawable.welcome, R.drawable.insp, R.drawable.voucher, R.drawable.book_excursion, R.drawable.offline};
    
    GuidePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        Fragment f;
        // With five titles, positions 0 to 4 are guide pages and position 5 is the
        // booking-reference page.
        if (position >= titleIds.length) {
            f = GuideBookingRefFragment.newGuideInstance();
        } else {
            f = GuideFragment.newInstance(titleIds[position], paragraphIds[position], imageIds[position]);
        }
        return f;
    }

    @Override
    public final int getCount() {
        return titleIds.length + 1;
    }

}
