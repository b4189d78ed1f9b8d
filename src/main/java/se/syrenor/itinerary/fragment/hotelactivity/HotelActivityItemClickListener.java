/*
 * Opens the detail activity for a tapped list row, passing the list's destination and the item id,
 * which a CursorAdapter takes from the cursor's _id column.
 */
package se.syrenor.itinerary.fragment.hotelactivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import se.syrenor.itinerary.HotelActivityActivity;

final class HotelActivityItemClickListener implements AdapterView.OnItemClickListener {
    final HotelActivityListFragment fragment;
    HotelActivityItemClickListener(HotelActivityListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = HotelActivityActivity.createIntent(fragment.getContext(), fragment.destination, id);
        fragment.startActivity(intent);
    }
}
