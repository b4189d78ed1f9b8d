/*
 * Passes a tapped destination row on to the list fragment's selection listener. The Destination is
 * read back from the list's own adapter at the tapped position. The fragment's listener must be
 * set, which holds between onAttach and onDetach.
 */
package se.syrenor.itinerary.fragment.destination;

import android.view.View;
import android.widget.AdapterView;

import se.syrenor.dto.destination.Destination;

final class DestinationClickListener implements AdapterView.OnItemClickListener {

    final DestinationListFragment fragment;

    DestinationClickListener(DestinationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Destination destination = (Destination) parent.getAdapter().getItem(position);
        fragment.listener.onDestinationSelected(destination);
    }
}
