/*
 * Builds one InspirationFragment for each suggestion item, using the host trip's destination and
 * the row id from the item's ViewTag. Pages take 80% of the pager width.
 */
package se.syrenor.itinerary.fragment.inspiration;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import se.syrenor.itinerary.list.item.Item;

final class SuggestionPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The capacity of 3 only sizes the backing array at the start; the list still grows to hold as
     * many items as are added.
     */
    List<Item> items = new ArrayList<Item>(3);
    final InspirationOverviewFragment host;

    SuggestionPagerAdapter(InspirationOverviewFragment fragment, FragmentManager fm) {
        super(fm);
        host = fragment;
    }

    @Override
    public Fragment getItem(int position) {

        Item item = items.get(position);
        ViewTag viewTag = (ViewTag) item.tag;

        return InspirationFragment.newInstance(host.getContext(), item, viewTag.mRowId, host.getTrip().settings.destination);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public float getPageWidth(int position) {
        return 0.8F;
    }

}
