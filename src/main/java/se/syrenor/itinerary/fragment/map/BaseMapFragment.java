/*
 * Hosts a MapView inside a fragment and forwards the fragment's lifecycle calls to the view's
 * delegate. It sets up the map on each resume, keeps the user's last reported location, and wires
 * a button that centres the map there and a button that lists vouchers. onAttach requires the
 * activity to implement MapHost. onResume sets up the map, calls onMapReady if that works, and
 * starts watching POI content. onPause stops watching and removes any pending MapReadyRunnable.
 * Content changes go to a DelayedChangeObserver built with the handler and mapReadyRunnable, and
 * that runnable's run calls onLocationReady only while the fragment is added and the map exists.
 */
package se.syrenor.itinerary.fragment.map;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.internal.as;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.a.bm;
import com.google.android.gms.maps.a.z;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.view.storage.contract.PoiContract;
import se.syrenor.view.storage.observer.DelayedChangeObserver;

/**
 * Base fragment for fragments containing maps, handles the user location, vouchers and a "my pos" button.
 * 
 */
public abstract class BaseMapFragment extends BaseFragment {

	/**
	 * Assigned by setUpMap on each resume; the listeners and MapReadyRunnable check it for null
	 * before using it.
	 */
	GoogleMap map;
	/**
	 * The attached activity cast to MapHost; it is null before onAttach and after onDetach.
	 */
	MapHost host;

	/**
	 * Holds the last location that UserLocationListener received. It is null until the first
	 * location arrives, and MyPositionClickListener does nothing while it is null.
	 */
	Location lastLocation;

	private View voucherButton;

	private MapView mapView;

	private Handler handler = new Handler();
	private final MapReadyRunnable mapReadyRunnable = new MapReadyRunnable(this);
	/**
	 * Created once with the fragment, so onResume registers and onPause unregisters the same
	 * observer instance.
	 */
	private final ContentObserver voucherObserver = new DelayedChangeObserver(handler, mapReadyRunnable);

	/**
	 * Called when the map is done initializing
	 * 
	 */
	protected abstract void onMapReady();

	/**
	 * Called when the observed content has changed while the map is set up
	 * 
	 */
	protected abstract void onLocationReady();

	@Override
	public final void onAttach(Activity activity) {

		super.onAttach(activity);

		try {
			// After super.onAttach, getActivity() returns the activity passed in. If the cast
			// fails, it is rethrown with the activity's string form in the message.
			host = (MapHost) getActivity();
		} catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IApolloMap");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_map, container, false);

		mapView = (MapView) view.findViewById(R.id.mapView);
		com.google.android.gms.a.b_2 delegate = mapView.a;
		delegate.a(savedInstanceState, new com.google.android.gms.a.d_2(delegate, savedInstanceState));
		// No map could be created: show the Google Play services status text and, if offered, an action button
		if (mapView.a.a == null) {
			com.google.android.gms.maps.n mapDelegate = mapView.a;
			Context context = mapView.getContext();
			// The availability code selects both the message text and the button label; when the
			// label is null, no button is added.
			int googlePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
			String message = GooglePlayServicesUtil.b(context, googlePlayServicesAvailable, -1);
			String buttonText = GooglePlayServicesUtil.b(context, googlePlayServicesAvailable);
			LinearLayout layout = new LinearLayout(mapView.getContext());
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// The fallback layout is added inside the MapView itself, so it appears where the map
			// would be.
			mapView.addView(layout);
			TextView messageView = new TextView(mapView.getContext());
			messageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			messageView.setText(message);
			layout.addView(messageView);
			if (buttonText != null) {
				Button button = new Button(context);
				button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				button.setText(buttonText);
				layout.addView(button);
				button.setOnClickListener(new com.google.android.gms.a.e(mapDelegate, context, googlePlayServicesAvailable));
			}
		}

		// Both buttons get new listeners on every view creation, and each listener holds the
		// fragment rather than the view.
		View myPosButton = view.findViewById(R.id.MyPositionButton);
		myPosButton.setOnClickListener(new MyPositionClickListener(this));

		voucherButton = view.findViewById(R.id.VoucherListButton);
		voucherButton.setOnClickListener(new VoucherButtonClickListener(this));

		return view;
	}

	/**
	 * Works only after onCreateView, because voucherButton is assigned there.
	 */
	protected final void hideVoucherButton() {
		voucherButton.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {

		super.onResume();
		com.google.android.gms.a.b_2 delegate = mapView.a;
		delegate.a(null, new com.google.android.gms.a.f(delegate));

		// onMapReady runs only when setUpMap returns true, but the observer is registered either
		// way.
		if (setUpMap())
			onMapReady();

		// Descendant URIs of PoiContract.contentUri are observed too. The observer is unregistered
		// in onPause().
		getActivity().getContentResolver().registerContentObserver(PoiContract.contentUri, true, voucherObserver);
	}

	@Override
	public void onPause() {

		super.onPause();
		com.google.android.gms.a.b_2 delegate = mapView.a;
		if (delegate.a != null) {
			delegate.a.b();
		} else {
			delegate.a(3);
		}

		// Matches the registration in onResume, so each resume registers the observer on a clean
		// slate.
		getActivity().getContentResolver().unregisterContentObserver(voucherObserver);
		// Drops a pending mapReadyRunnable, so onLocationReady cannot run after onPause().
		handler.removeCallbacks(mapReadyRunnable);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		com.google.android.gms.a.b_2 delegate = mapView.a;
		if (delegate.a != null) {
			delegate.a.b(outState);
		} else if (delegate.b != null) {
			outState.putAll(delegate.b);
		}
	}

	@Override
	public final void onDetach() {

		super.onDetach();
		// host is null from here on, so no listener may call through fragment.host afterwards.
		host = null;
	}

	@Override
	public final void onDestroy() {

		super.onDestroy();
		com.google.android.gms.a.b_2 delegate = mapView.a;
		if (delegate.a != null) {
			delegate.a.c();
		} else {
			delegate.a(1);
		}
	}

	@Override
	public void onLowMemory() {

		super.onLowMemory();
		com.google.android.gms.a.b_2 delegate = mapView.a;
		if (delegate.a != null) {
			delegate.a.d();
		}
	}

	/**
	 * Ensures the map is set up
	 * 
	 * @return whether everything is ok
	 */
	private boolean setUpMap() {
		// Returns false only when com.google.android.gms.common.e is caught. RemoteExceptions are
		// rethrown wrapped in RuntimeRemoteException.
		boolean ok = false;
		try {
			FragmentActivity activity = getActivity();
			// The two factory fields below are assigned only while they are still null, so the
			// first successful setup fills them and later resumes reuse them.
			as.a(activity);
			z creator = bm.a(activity);
			try {
				com.google.android.gms.maps.a.a_2 cameraDelegate = creator.a();
				if (CameraUpdateFactory.a == null)
					CameraUpdateFactory.a = as.a(cameraDelegate);
				com.google.android.gms.maps.model.a.d_2 modelDelegate = creator.b();
				if (BitmapDescriptorFactory.a == null)
					BitmapDescriptorFactory.a = as.a(modelDelegate);
			} catch (RemoteException remoteexception) {
				throw new RuntimeRemoteException(remoteexception);
			}
			// map is fetched again on every call, and all the settings below are applied again
			// each time.
			map = mapView.getMap();
			GoogleMap currentMap = map;
			try {
				currentMap.a.c(true);
			} catch (RemoteException remoteexception) {
				throw new RuntimeRemoteException(remoteexception);
			}
			com.google.android.gms.maps.p settings = map.b();
			try {
				settings.a.c(false);
			} catch (RemoteException remoteexception) {
				throw new RuntimeRemoteException(remoteexception);
			}
			settings = map.b();
			try {
				settings.a.a(false);
			} catch (RemoteException remoteexception) {
				throw new RuntimeRemoteException(remoteexception);
			}
			settings = map.b();
			try {
				settings.a.e(true);
			} catch (RemoteException remoteexception) {
				throw new RuntimeRemoteException(remoteexception);
			}
			currentMap = map;
			try {
				currentMap.a.a(1);
			} catch (RemoteException remoteexception) {
				throw new RuntimeRemoteException(remoteexception);
			}

			currentMap = map;
			// A new UserLocationListener is created on each setup and passed to the map; it writes
			// every location it receives into lastLocation.
			UserLocationListener locationListener = new UserLocationListener(this);
			try {
				currentMap.a.a(new com.google.android.gms.maps.e(currentMap, locationListener));
				// ok becomes true only after the last map call returns without throwing.
				ok = true;
			} catch (RemoteException remoteexception) {
				throw new RuntimeRemoteException(remoteexception);
			}
		} catch (com.google.android.gms.common.e e) {
			e.printStackTrace();
			ok = false;
		}
		return ok;
	}

}
