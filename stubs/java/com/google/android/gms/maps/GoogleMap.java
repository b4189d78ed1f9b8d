// Stands in for Play services' GoogleMap: keeps markers, tile overlays, the camera and the listeners; calls
// the listeners posted to the main looper, never from inside the call that causes them; while resumed with
// my-location on, reports the user's position from the platform's LocationManager; projects with
// Web-Mercator over the map view's size (the screen's before layout). Draws nothing.
package com.google.android.gms.maps;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.a.LifecycleDelegate;
import com.google.android.gms.internal.bw;
import com.google.android.gms.maps.a.ProjectionBinder;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	/** The map's IGoogleMapDelegate, which is also the MapView's lifecycle delegate. */
	public final Delegate a = new Delegate();
	private final View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final p uiSettings = new p();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<TileOverlayOptions> tileOverlays = new ArrayList<TileOverlayOptions>();
	private CameraPosition camera = new CameraPosition(new LatLng(0.0, 0.0), 2f);
	private g markerClick;
	private f cameraChange;
	private d_2 infoWindowClick;
	private e myLocationChange;
	private boolean myLocationEnabled, resumed, cameraReported;
	private bw myLocation;

	GoogleMap(View view) {
		this.view = view;
	}

	/** clear: removes every marker and tile overlay. */
	public void a() {
		markers.clear();
		tileOverlays.clear();
	}

	/** moveCamera. Bounds get their Mercator centre and the largest zoom that shows them whole. */
	public void a(CameraUpdate update) {
		double[] frame = frame();
		double world = 256.0 * frame[2], zoom = camera.c;
		LatLng target = update.target;
		if (update.bounds != null) {
			LatLng sw = update.bounds.b, ne = update.bounds.c;
			double west = ProjectionBinder.x(sw.c), north = ProjectionBinder.y(ne.b);
			double dx = (ProjectionBinder.x(ne.c) - west + 1.0) % 1.0, dy = ProjectionBinder.y(sw.b) - north;
			zoom = Math.log(Math.min(frame[0] / (dx * world), frame[1] / (dy * world))) / Math.log(2.0);
			target = ProjectionBinder.latLng(west + dx / 2.0, north + dy / 2.0);
		}
		double minZoom = Math.max(2.0, Math.log(frame[0] / world) / Math.log(2.0));
		camera = new CameraPosition(target, (float) Math.max(minZoom, Math.min(21.0, zoom)));
		postCameraChange();
	}

	/** The view's width and height (the screen's before layout) and the density. */
	private double[] frame() {
		DisplayMetrics metrics = view.getResources().getDisplayMetrics();
		return new double[] { view.getWidth() > 0 ? view.getWidth() : metrics.widthPixels,
				view.getHeight() > 0 ? view.getHeight() : metrics.heightPixels, metrics.density };
	}

	/** getUiSettings */
	public p b() {
		return uiSettings;
	}

	/** getProjection, for the camera and view size at this moment. */
	public Projection c() {
		double[] frame = frame();
		return new Projection(ProjectionBinder.connect(camera, (int) frame[0], (int) frame[1], (float) frame[2]));
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void addTileOverlay(TileOverlayOptions options) {
		tileOverlays.add(options);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public List<Marker> getMarkers() {
		return Collections.unmodifiableList(markers);
	}

	public List<TileOverlayOptions> getTileOverlays() {
		return Collections.unmodifiableList(tileOverlays);
	}

	/** A user's tap on a marker: its listener, or when that leaves it unhandled, centring and the info window. */
	public void performMarkerClick(Marker marker) {
		if (markers.contains(marker) && (markerClick == null || !markerClick.listener.onMarkerClick(marker))) {
			a(new CameraUpdate(marker.a(), null));
			try {
				marker.a.g();
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
		}
	}

	/** A user's tap on a marker's info window. */
	public void performInfoWindowClick(Marker marker) {
		if (markers.contains(marker) && infoWindowClick != null) {
			infoWindowClick.listener.onInfoWindowClick(marker);
		}
	}

	private void postCameraChange() {
		final CameraPosition position = camera;
		handler.post(() -> {
			if (cameraChange != null) {
				cameraChange.listener.onCameraChange(position);
			}
		});
	}

	private void updateMyLocation() {
		if (myLocationEnabled && resumed && myLocation == null) {
			final bw transport = myLocation = new bw(location -> {
				if (myLocationChange != null) {
					myLocationChange.listener.a(location);
				}
			});
			transport.start(view.getContext(), 1000L);
			final Location last = bw.last(view.getContext());
			if (last != null) {
				handler.post(() -> transport.onLocationChanged(last));
			}
		} else if (!(myLocationEnabled && resumed) && myLocation != null) {
			myLocation.a = null;
			myLocation.stop(view.getContext());
			myLocation = null;
		}
	}

	public final class Delegate implements LifecycleDelegate {

		/** setMyLocationEnabled */
		public void c(boolean enabled) throws RemoteException {
			myLocationEnabled = enabled;
			updateMyLocation();
		}

		/** setMapType; the stand-in draws no map. */
		public void a(int type) throws RemoteException {
		}

		/** setOnMarkerClickListener */
		public void a(g listener) throws RemoteException {
			markerClick = listener;
		}

		/** setOnCameraChangeListener; the first one set also hears the map's first camera position. */
		public void a(f listener) throws RemoteException {
			cameraChange = listener;
			if (!cameraReported) {
				cameraReported = true;
				postCameraChange();
			}
		}

		/** setOnInfoWindowClickListener */
		public void a(d_2 listener) throws RemoteException {
			infoWindowClick = listener;
		}

		/** setOnMyLocationChangeListener */
		public void a(e listener) throws RemoteException {
			myLocationChange = listener;
		}

		@Override
		public void a(Bundle savedInstanceState) {
		}

		@Override
		public void a() {
			resumed = true;
			updateMyLocation();
		}

		@Override
		public void b() {
			resumed = false;
			updateMyLocation();
		}

		@Override
		public void b(Bundle outState) {
		}

		@Override
		public void c() {
			b();
		}

		@Override
		public void d() {
		}
	}
}
