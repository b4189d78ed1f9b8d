package se.syrenor.itinerary.fragment.inspiration;

import android.support.v4.app.Fragment;
import android.support.v4.app.ah;
import android.support.v4.app.aw;

import java.util.ArrayList;
import java.util.List;

import se.syrenor.itinerary.list.item.Item;

final class SuggestionPagerAdapter extends aw {

    List<Item> items = new ArrayList<Item>(3);
    final InspirationOverviewFragment host;

    SuggestionPagerAdapter(InspirationOverviewFragment fragment, ah fm) {
        super(fm);
        host = fragment;
    }

    @Override
    public Fragment a(int position) {

        Item item = items.get(position);
        ViewTag viewTag = (ViewTag) item.tag;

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
