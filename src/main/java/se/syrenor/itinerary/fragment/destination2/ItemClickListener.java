/*
 * Forwards taps on list rows to the fragment's item handling, looking up the row through the
 * list's adapter.
 */
package se.syrenor.itinerary.fragment.destination2;

import android.view.View;
import android.widget.AdapterView;

import se.syrenor.itinerary.list.item.Item;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final DestinationFragment fragment;

	ItemClickListener(DestinationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object object = parent.getAdapter().getItem(position);

		// Entries that are not Item objects, including null, are ignored.
		if (object instanceof Item) {
			DestinationFragment.onItemClicked(fragment, (Item) object);
		}
	}
}
