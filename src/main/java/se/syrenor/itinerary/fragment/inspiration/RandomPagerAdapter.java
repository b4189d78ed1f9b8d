package se.syrenor.itinerary.fragment.inspiration;

import android.support.v4.app.Fragment;
import android.support.v4.app.ah;
import android.support.v4.app.aw;

import java.util.List;
import java.util.Random;

import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.list.item.Item;

/**
 * Works like the other inspiration pager adapters, except the destination comes from this
 * adapter's own field rather than the host's trip.
 */
final class RandomPagerAdapter extends aw {

    final InspirationOverviewFragment host;

    /**
     * Starts as null; c() and a(int) read it directly, so it must be assigned before either runs.
     */
    List<Item> items = null;
    Destination destination;
    Random random = new Random();

    RandomPagerAdapter(InspirationOverviewFragment fragment, ah fm) {
        super(fm);
        host = fragment;
    }

    @Override
    public Fragment a(int position) {
        return InspirationFragment.newInstance(host.f(), items.get(position), ((ViewTag) items.get(position).tag).rowId,
                destination);
    }

    @Override
    public int c() {
        return items.size();
    }

    @Override
    public float e() {
        return 0.8F;
    }
}
