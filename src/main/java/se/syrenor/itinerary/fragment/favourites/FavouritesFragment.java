package se.syrenor.itinerary.fragment.favourites;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.view.storage.contract.ExcursionContract;
import se.syrenor.view.storage.contract.HotelActivityContract;
import se.syrenor.view.storage.contract.PoiContract;

/**
 * Favourites fragment
 * 
 */
public final class FavouritesFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {
	// The adapter holding the favourite views
	private FavouritesAdapter adapter;
	// The favourites list view
	private ListView listView;

	/**
	 * When cursor is loaded, load it into the adapter
	 * 
	 * @param loader
	 * @param data
	 */
	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Every loader built in onCreateLoader is typed to Cursor, so this cast holds for all three ids.
		Cursor cursor = (Cursor) data;
		new StringBuilder("Loaded favourites: ").append(cursor.getCount());
		// The 0, 1 and other mapping here must match the loader ids handled in onCreateLoader, or rows land in
		// the wrong section.
		if (loader.getId() == 0)
			adapter.loadRestaurants(getActivity(), cursor);
		else if (loader.getId() == 1)
			adapter.loadExcursions(getActivity(), cursor);
		else
			adapter.loadHotelActivities(getActivity(), cursor);
	}

	/**
	 * Creates a new favourites fragment
	 * 
	 * @return New instance of the fragment
	 */
	public static FavouritesFragment newInstance() {
		FavouritesFragment fragment = new FavouritesFragment();
		return fragment;
	}

	// Called when item is long-clicked, and so that context menu can be
	// created.
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo m) {
		super.onCreateContextMenu(menu, v, m);
		// Only the favourites list gets this menu; other views keep the default from super.
		if (v == listView) {
			try {
				// Inflate the context menu
				MenuInflater inflater = getActivity().getMenuInflater();
				inflater.inflate(R.menu.menu_favourites, menu);
			} catch (ClassCastException exc) {
			}
		}
	}

	// Called when an option in the context menu is chosen
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			switch (item.getItemId()) {
			case R.id.delete:
				// A menu info of another type throws ClassCastException, which is caught below and
				// makes this return false.
				AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
				int index = info.position;

				FavouriteItem favouriteItem = (FavouriteItem) listView.getAdapter().getItem(index);
				// The row id used for the update comes from the adapter's item id, not from
				// favouriteItem.rowId.
				long rowId = listView.getAdapter().getItemId(index);

				switch (favouriteItem.type) {
				case RESTAURANT:
					// Un-favourite the thing
					ContentResolver resolver = getActivity().getContentResolver();
					// Restaurants are updated by _id selection on the shared URI; the other types
					// append the id to an item URI.
					String where = "_id = ?";
					String[] selection = new String[] { String.valueOf(rowId) };
					ContentValues values = new ContentValues();
					values.put("is_favourite", 0);
					int rows = resolver.update(PoiContract.contentUri, values, where, selection);
					// Zero updated rows passes silently; more than one means _id matched several
					// rows, which aborts.
					if (rows > 1) {
						throw new RuntimeException("Something is wrong - row id mapped to multiple rows...");
					}
					break;
				case EXCURSION:
					// Un-favourite the thing
					resolver = getActivity().getContentResolver();
					values = new ContentValues();
					values.put("is_favourite", 0);
					resolver.update(Uri.withAppendedPath(ExcursionContract.itemUri, String.valueOf(rowId)), values, null, null);
					break;
				case HOTEL_ACTIVITY:
					// Un-favourite the thing
					resolver = getActivity().getContentResolver();
					values = new ContentValues();
					values.put("is_favourite", 0);
					resolver.update(Uri.withAppendedPath(HotelActivityContract.itemUri, String.valueOf(rowId)), values, null, null);
					break;
				case DIVIDER:
					// Do nothing
					break;
				}

				// Reload data
				getLoaderManager().restartLoader(0, null, this);
				getLoaderManager().restartLoader(1, null, this);
				getLoaderManager().restartLoader(2, null, this);

				// Return success
				return true;
			}
		} catch (ClassCastException exc) {

		} // Intentionally blank

		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_favourite, null);

		adapter = new FavouritesAdapter();

		listView = (ListView) view.findViewById(R.id.listView);
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FavouriteItemClickListener(this));
		listView.setOnCreateContextMenuListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Ids 0, 1 and 2 are the only loaders; onCreateLoader builds each one.
		getLoaderManager().initLoader(0, null, this);
		getLoaderManager().initLoader(1, null, this);
		getLoaderManager().initLoader(2, null, this);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Restarts rather than reuses the loaders, so all three lists are queried again each time
		// this runs.
		getLoaderManager().restartLoader(0, null, this);
		getLoaderManager().restartLoader(1, null, this);
		getLoaderManager().restartLoader(2, null, this);
	}

	// Called to create a new loader. Starting different loaders depending on id
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;

		// Each query keeps only rows flagged "1" at the current trip's destination, sorted by
		// name.
		if (id == 0) {
			String where = "destination_id = ? AND is_favourite = ?";
			String[] selection = new String[] { String.valueOf(getTrip().settings.destination.getId()), "1" };
			String orderBy = "name asc";
			loader = new CursorLoader(getActivity(), PoiContract.contentUri, null, where, selection, orderBy);
		} else if (id == 1) {
			String where = "destination_id = ? AND is_favourite = ?";
			String[] selection = new String[] { String.valueOf(getTrip().settings.destination.getId()), "1" };
			String orderBy = "name asc";
			loader = new CursorLoader(getActivity(), ExcursionContract.contentUri, null, where, selection, orderBy);
		} else {
			String where = "destination_id = ? AND is_favourite = ?";
			String[] selection = new String[] { String.valueOf(getTrip().settings.destination.getId()), "1" };
			String orderBy = "name asc";
			loader = new CursorLoader(getActivity(), HotelActivityContract.contentUri, null, where, selection, orderBy);
		}

		return loader;
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
