package se.syrenor.itinerary.fragment.inspiration;

import android.support.v4.app.Fragment;
import android.support.v4.app.ah;
import android.support.v4.app.aw;

import java.util.ArrayList;
import java.util.List;

import se.syrenor.itinerary.list.item.Item;

/**
 * Builds one InspirationFragment per entry in items. Every item's tag must be a ViewTag, because
 * its rowId is passed on.
 */
final class RecommendedPagerAdapter extends aw {

    final InspirationOverviewFragment host;

    List<Item> items = new ArrayList<Item>();

    RecommendedPagerAdapter(InspirationOverviewFragment fragment, ah fm) {
        super(fm);
        host = fragment;
    }

    @Override
    public Fragment a(int position) {

        Item item = items.get(position);
        ViewTag viewTag = (ViewTag) item.tag;

        // The destination comes from the host's trip, not from the item.
        return InspirationFragment.newInstance(host.f(), item, viewTag.rowId, host.getTrip().details.destination);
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
