/*
 * Shows upcoming events for the Destination passed in through newInstance. onCreateView reads the
 * destination and attaches an EventAdapter. onActivityCreated then starts loader 1001, whose
 * cursor onLoadFinished hands to the adapter. While the fragment is resumed, an EventObserver
 * watches PoiContract.contentUri and restarts the same loader on changes, so the list reloads when
 * stored data changes.
 */
package se.syrenor.itinerary.fragment.event;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import se.syrenor.view.storage.contract.PoiContract;

/**
 * A fragment that will present a {@link ListView} with events for the
 * selected destination.
 */
public final class EventFragment extends BaseFragment implements LoaderManager.LoaderCallbacks {

	/**
	 * Stores the destination under the "DESTINATION" key, which onCreateView reads back; the two
	 * keys must stay equal.
	 */
	public static EventFragment newInstance(Destination dest) {
		EventFragment fragment = new EventFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("DESTINATION", dest);
		fragment.setArguments(bundle);
		return fragment;
	}

	private EventAdapter adapter;
	private Destination destination;
	/**
	 * Handler binds to the looper of the thread that builds the fragment, and the observer's
	 * onChange runs there.
	 */
	private Handler handler = new Handler();
	private EventObserver observer = new EventObserver(this, handler);

	/**
	 * Runs after onCreateView, so destination is already set when initLoader calls onCreateLoader;
	 * initLoader reuses an existing loader with this id instead of creating another.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Id 1001 must match onCreateLoader, the load callback and EventObserver.
		getLoaderManager().initLoader(1001, null, this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_event, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);

		// The empty view shows whenever the adapter has no rows, for example when every event has
		// already started.
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		// Retrieve the {@link Destination} from the arguments.
		destination = getArguments().getParcelable("DESTINATION");

		// A new adapter is made for each created view, and loader results always go to the latest
		// one.
		adapter = new EventAdapter();
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.title_events));
		// Registered here and unregistered in onPause(). The true flag means changes under descendant
		// URIs also notify.
		getActivity().getContentResolver().registerContentObserver(PoiContract.contentUri, true, observer);

		// Page tracking uses the trip's destination name, not the destination from the arguments.
		Uri.Builder builder = getTracker().buildPath(getTrip().settings.destination.getName());
		builder.appendEncodedPath("events");
		sendView(builder);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so no change reloads the list while the
		// fragment is paused.
		getActivity().getContentResolver().unregisterContentObserver(observer);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Any id other than 1001 yields no loader.
		return (id == 1001) ? DestinationLoaders.eventLoader(getActivity(), destination.getId()) : null;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		new StringBuilder("onLoadFinished ").append(cursor.getCount()).append(" for loader: ").append(loader.getId());
		if (loader.getId() == 1001) {
			// The adapter copies the row values into its own list, so the cursor remains owned by
			// the loader.
			adapter.loadEvents(cursor);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}
}
