package se.syrenor.itinerary.fragment.restaurant;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.bi;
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
public final class RestaurantFragment extends BaseFragment implements bi {
	/**
	 * The destination travels in the arguments under "DESTINATION". The view-creation method reads
	 * it back with the same key.
	 */
	public static RestaurantFragment newInstance(Destination dest) {
		RestaurantFragment fragment = new RestaurantFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("DESTINATION", dest);
		fragment.e(bundle);
		return fragment;
	}

	RestaurantAdapter adapter;
	private ListView listView;
	private Destination destination;
	com.google.android.gms.location.c_2 locationClient;
	LocationUpdateListener locationListener = new LocationUpdateListener(this);

	/** Called when creating the fragment the first time */
	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);

		// Ids 1001 and 1002 must match the ids handled in a_ and in the load callback below.
		m().a(1001, this);
		m().a(1002, this);
	}
	
	@Override
	public void a(Activity activity) {
		super.a(activity);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_restaurant_list, null);

		// Retrieve the destination from the arguments.
		Bundle args = r;
		// a_ uses destination.getId() for both ids, so destination must be set here before either
		// loader is built.
		destination = args.getParcelable("DESTINATION");

		adapter = new RestaurantAdapter();
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		listView.setAdapter(adapter);

		return view;
	}
	
	@Override
	public void s() {
		super.s();
		setTitleRes(R.string.title_restaurants);

		// This uses the trip's booking destination name, not the destination taken from the
		// arguments.
		Uri.Builder builder = getModel().buildUri(getTrip().booking.destination.getName());
		builder.appendEncodedPath("restaurants");
		applyQueryParams(builder);
		// Paired with toggleLocationUpdates(false) in t(). Each call with true creates a new
		// client.
		toggleLocationUpdates(true);
	}

	@Override
	public void t() {
		super.t();
		toggleLocationUpdates(false);
	}

	@Override
	public void a() {
		super.a();
	}

	@Override
	public android.support.v4.a.i<Cursor> a_(int id) {
		android.support.v4.a.i<Cursor> loader = null;

		if (id == 1001) {
			loader = DestinationLoaders.restaurantLoader(g(), destination.getId());

		} else if (id == 1002) {
			Uri uri = PoiContract.contentUri;
			String selection = "type = ? AND recommended = ? AND destination_id = ?";
			// Only rows with recommended = 0, ordered by fsq_rating with the highest first.
			String[] arguments = new String[] { "restaurant", "0", String.valueOf(destination.getId()) };
			String order = "fsq_rating desc";

			loader = new android.support.v4.a.h(g(), uri, selection, arguments, order);
		}
		return loader;
	}

	@Override
	public void a(android.support.v4.a.i loader, Object data) {
		Cursor cursor = (Cursor) data;
		new StringBuilder("onLoadFinished ").append(cursor.getCount());
		
		if (loader.n_2 == 1001) {
			adapter.loadRecommended(cursor, g());
		} else if (loader.n_2 == 1002) {
			adapter.loadOtherRestaurants(cursor, g());
		}
		// The cursor is closed right after the adapter reads it, so the adapter must copy values
		// and never keep the cursor.
		cursor.close();
	}

	@Override
	public void b() {
	}

	/**
	 * With false, it does nothing unless a client exists and locationClient.a.d() is true.
	 */
	private void toggleLocationUpdates(boolean enable) {
		if (enable) {
			// Connect the location client and ask for updates
			locationClient = new com.google.android.gms.location.c_2(g(), new LocationConnectionCallbacks(this), new ConnectionFailedListener(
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
			}
		}
	}
}
