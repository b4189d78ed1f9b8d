/*
 * Lists the hotel activities of one destination using a cursor loader. newInstance stores the
 * destination as a parcelable argument. onCreateView reads it back and sets up the list, adapter
 * and empty view, and onActivityCreated then starts loader 0, whose cursor onCreateLoader builds
 * from the destination id. Loaded cursors go to the adapter in onLoadFinished, and a tapped row
 * opens its detail screen through HotelActivityItemClickListener.
 */
package se.syrenor.itinerary.fragment.hotelactivity;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import no.apollo.itinerary.release.R;
import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.utils.provider.DestinationLoaders;

public final class HotelActivityListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {


	Destination destination;
	private ListView listView;

	private HotelActivityCursorAdapter adapter;

	public static HotelActivityListFragment newInstance(Destination destination) {
		HotelActivityListFragment fragment = new HotelActivityListFragment();

		/* Supply the destination as an argument. */
		Bundle args = new Bundle();
		args.putParcelable("DESTINATION", destination);
		fragment.setArguments(args);

		return fragment;
	}

	private HotelActivityListHost listener;

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor leaves the previous cursor open and does not close it, leaving that to the
		// loader that supplied it.
		adapter.swapCursor(data);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Connects to the loader, reusing one that already exists, so a recreated list gets its data.
		getLoaderManager().initLoader(0, null, this);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// The host must implement HotelActivityListHost, or attaching throws.
			listener = (HotelActivityListHost) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement HotelActivityList");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotel_activity_list, null);
		// destination is set only here, and onCreateLoader dereferences it, so the loader must not be created
		// before the view exists.
		destination = getArguments().getParcelable("DESTINATION");

		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new HotelActivityCursorAdapter(getActivity());

		// The empty view shows whenever the adapter has no rows, including before the first load,
		// because the adapter starts with no cursor.
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HotelActivityItemClickListener(this));

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleRes(R.string.title_hotel_activity);
		// Reports the list screen path: the destination name followed by a hotel activities
		// segment.
		Uri.Builder builder = getTracker().buildPath(getTrip().settings.destination.getName());
		builder.appendEncodedPath("hotel activities");
		sendView(builder);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return DestinationLoaders.createHotelActivityLoader(getActivity(), destination.getId());
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference so it stops using the loader's cursor after a reset.
		adapter.swapCursor(null);
	}
}
