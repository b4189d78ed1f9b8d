/*
 * Supplies a pager with one InspirationFragment per item, and each page takes 80% of the pager
 * width. Unlike the other two adapters, it passes its own destination field rather than the
 * trip's, so each page gets whatever that field holds when the page is built.
 */
package se.syrenor.itinerary.fragment.inspiration;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;
import java.util.Random;

import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.list.item.Item;

final class RandomPagerAdapter extends FragmentStatePagerAdapter {

    final InspirationOverviewFragment host;

    /**
     * Starts as null; getCount() and getItem(int) read it directly, so it must be assigned before either runs.
     */
    List<Item> items = null;
    Destination destination;
    Random random = new Random();

    RandomPagerAdapter(InspirationOverviewFragment fragment, FragmentManager fm) {
        super(fm);
        host = fragment;
    }

    @Override
    public Fragment getItem(int position) {
        // Each item's tag must be a ViewTag; its mRowId becomes the row id of the page's fragment.
        return InspirationFragment.newInstance(host.getContext(), items.get(position), ((ViewTag) items.get(position).tag).mRowId,
                destination);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public float getPageWidth(int position) {
        // A width below 1.0 lets part of the neighbouring page show beside the current one.
        return 0.8F;
    }
}
