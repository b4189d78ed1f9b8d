/*
 * Turns a tap in the hotel list into a selection. The tapped row's Item is looked up from the
 * adapter, and only when it is a HotelItem does its hotel go to the fragment's
 * HotelSelectionListener, so header rows are ignored.
 */
package se.syrenor.itinerary.fragment.hotel;

import android.view.View;
import android.widget.AdapterView;

import se.syrenor.itinerary.list.item.HotelItem;
import se.syrenor.itinerary.list.item.Item;

final class HotelItemClickListener implements AdapterView.OnItemClickListener {
    final HotelListFragment fragment;

    HotelItemClickListener(HotelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Item item = (Item) parent.getAdapter().getItem(position);

        if (item instanceof HotelItem) {
            fragment.listener.onHotelSelected(((HotelItem) item).hotel);
        }
    }
}
