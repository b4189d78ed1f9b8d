package se.syrenor.itinerary.list;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import se.syrenor.itinerary.list.item.Item;
import se.syrenor.itinerary.list.item.ItemType;

/**
 * Adapter for a list of {@link Item}s.
 */
public abstract class ItineraryAdapter extends BaseAdapter {

	/** The list of on-screen items */
	public final List<Item> items = new ArrayList<Item>();

	/**
	 * Creates an instance of ItineraryAdapter
	 */
	public ItineraryAdapter() {}

	/**
	 * Creates an instance of ItineraryAdapter from a collection of {@link Item}s.
	 * 
	 * @param itemCollection the collection of items to use
	 */
	public ItineraryAdapter(final Collection<Item> itemCollection) {
		setItems(itemCollection);
	}

	/**
	 * Sets the collection of items
	 * 
	 * @param itemCollection the item collection
	 */
	public final void setItems(final Collection<Item> itemCollection) {
		// Replaces rather than appends: after this call the list holds exactly the given items, in
		// their iteration order.
		items.clear();
		items.addAll(itemCollection);

		notifyDataSetChanged(); // Update UI
	}

	/**
	 * Returns the {@link ItemType} at the given position
	 * 
	 * @param position the position of the item type
	 * @return the item type at the given position
	 */
	public final ItemType getItemType(final int position) {
		// Positions outside 0 to getCount()-1 throw IndexOutOfBoundsException from the list, as in
		// every per-position method here.
		return items.get(position).getType();
	}

	/**
	 * Returns the {@link Item} at the given position
	 * 
	 * @param position the position of the item
	 * @return the item at the given position
	 */
	public final Item getItemAt(final int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the list ask isEnabled for each row, so single items can be
		// non-clickable.
		return false;
	}

	@Override
	public boolean isEnabled(final int position) {
		return items.get(position).isEnabled();
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public int getItemViewType(final int position) {
		// The ordinal always falls within 0 to getViewTypeCount()-1. Reordering ItemType changes
		// these numbers.
		return items.get(position).getType().ordinal();
	}

	@Override
	public int getViewTypeCount() {
		return ItemType.values().length;
	}
}
