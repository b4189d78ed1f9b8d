package se.syrenor.itinerary.fragment.restaurant;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.internal.as;
import com.google.android.gms.internal.bu;
import com.google.android.gms.internal.bw;

import no.apollo.itinerary.release.R;
import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.utils.provider.DestinationLoaders;
import se.syrenor.view.storage.contract.PoiContract;

/**
 * A fragment that will present a {@link ListView} with restaurants for
 * the selected destination.
 */
public final class RestaurantFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * The destination travels in the arguments under "DESTINATION". The view-creation method reads
	 * it back with the same key.
	 */
	public static RestaurantFragment newInstance(Destination dest) {
		RestaurantFragment fragment = new RestaurantFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("DESTINATION", dest);
		fragment.setArguments(bundle);
		return fragment;
	}

	RestaurantAdapter adapter;
	private ListView listView;
	private Destination destination;
	com.google.android.gms.location.c_2 locationClient;
	LocationUpdateListener locationListener = new LocationUpdateListener(this);

	/** Called when creating the fragment the first time */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Ids 1001 and 1002 must match the ids handled in onCreateLoader and in the load callback below.
		getLoaderManager().initLoader(1001, null, this);
		getLoaderManager().initLoader(1002, null, this);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_restaurant_list, null);

		// Retrieve the destination from the arguments.
		Bundle args = getArguments();
		// onCreateLoader uses destination.getId() for both ids, so destination must be set here before either
		// loader is built.
		destination = args.getParcelable("DESTINATION");

		adapter = new RestaurantAdapter();
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		listView.setAdapter(adapter);

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setTitleRes(R.string.title_restaurants);

		// This uses the trip's destination name, not the destination taken from the arguments.
		Uri.Builder builder = getTracker().buildPath(getTrip().settings.destination.getName());
		builder.appendEncodedPath("restaurants");
		sendView(builder);
		// Paired with toggleLocationUpdates(false) in onPause(). Each call with true creates a new
		// client.
		toggleLocationUpdates(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		toggleLocationUpdates(false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;

		if (id == 1001) {
			loader = DestinationLoaders.restaurantLoader(getActivity(), destination.getId());

		} else if (id == 1002) {
			Uri uri = PoiContract.contentUri;
			String selection = "type = ? AND recommended = ? AND destination_id = ?";
			// Only rows with recommended = 0, ordered by fsq_rating with the highest first.
			String[] arguments = new String[] { "restaurant", "0", String.valueOf(destination.getId()) };
			String order = "fsq_rating desc";

			loader = new CursorLoader(getActivity(), uri, null, selection, arguments, order);
		}
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		new StringBuilder("onLoadFinished ").append(cursor.getCount());
		
		if (loader.getId() == 1001) {
			adapter.loadRecommended(cursor, getActivity());
		} else if (loader.getId() == 1002) {
			adapter.loadOtherRestaurants(cursor, getActivity());
		}
		// The cursor stays the loader's; the adapter copies values and never keeps it.
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	/**
	 * With false, it disconnects an existing client, first removing the updates when
	 * locationClient.a.d() is true.
	 */
	private void toggleLocationUpdates(boolean enable) {
		if (enable) {
			// Connect the location client and ask for updates
			locationClient = new com.google.android.gms.location.c_2(getActivity(), new LocationConnectionCallbacks(this), new ConnectionFailedListener(
				this));
			locationClient.a.c();
		} else {
			if (locationClient != null && locationClient.a.d()) {
				// Stop the location updates before disconnecting
				com.google.android.gms.location.c_2 client = locationClient;
				LocationUpdateListener listener = locationListener;
				bu helper = client.a.f;
				helper.a.a();
				as.a(listener, "Invalid null listener");
				synchronized (helper.e) {
					// The listener's entry is dropped. Once no listeners remain, helper.c is
					// released and cleared.
					bw transport = helper.e.remove(listener);
					if (helper.c != null && helper.e.isEmpty()) {
						helper.c.release();
						helper.c = null;
					}
					if (transport != null) {
						transport.a = null;
						try {
							helper.a.b().a(transport);
						} catch (RemoteException e) {
							// A RemoteException reaches the caller as an IllegalStateException.
							throw new IllegalStateException(e);
						}
					}
				}
				locationClient.a.f();
			} else if (locationClient != null) {
				// Still connecting: disconnecting drops the pending connection.
				locationClient.a.f();
			}
		}
	}
}
