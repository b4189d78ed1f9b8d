/*
 * Drives one map screen from creation to redraw. onCreateView builds the PositionLoader from the
 * fragment arguments, and onMapReady registers the marker, camera and info-window listeners, then
 * loads and draws the data for the mode. Later redraws come from onLocationReady, from
 * CameraChangeListener, and from FilterConfirmListener. Each draw records its markers in maps
 * keyed by Marker so the click listeners can look up what was tapped, and clusterMarkers merges
 * nearby positions into single markers. cameraFitted lets the camera be placed only once per
 * fragment.
 */
package se.syrenor.itinerary.fragment.map;

import android.app.AlertDialog;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.r;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import no.apollo.itinerary.release.R;
import se.syrenor.dto.hotel.Hotel;
import se.syrenor.itinerary.fragment.cluster.MapPosition;
import se.syrenor.itinerary.fragment.cluster.PositionCluster;
import se.syrenor.itinerary.fragment.cluster.PositionLoader;
import se.syrenor.itinerary.fragment.markers.MarkerOptionsFactory;
import se.syrenor.itinerary.fragment.markers.PositionMarkerFactory;
import se.syrenor.itinerary.fragment.tiles.CustomTileProvider;
import se.syrenor.network.download.DownloadUtils;
import se.syrenor.view.storage.utils.RowModels.ExcursionRow;
import se.syrenor.view.storage.utils.helpers.RowModelFactory;

/**
 * Map screen whose mode depends on the factory used: a hotel map (type 1), a single point of
 * interest (type 2), excursion pickup points (type 3), or, from newInstance with no arguments, the
 * destination map with filtered restaurants, vouchers and local tips.
 */
public final class MapFragment extends BaseMapFragment {
	/**
	 * Built in onCreateView, so it is null until the view exists; code that can run earlier, such
	 * as the menu and location callbacks, checks for null.
	 */
	PositionLoader mapModel;
	// Maps from map markers to the positions and hotels they show
	HashMap<Marker, MapPosition> markerEntries = new HashMap<Marker, MapPosition>();
	HashMap<Marker, Hotel> hotelMarkers = new HashMap<Marker, Hotel>();
	/**
	 * Holds only the destination map's restaurant, voucher and local tip markers, and is what
	 * InfoWindowClickListener resolves non-hotel taps against.
	 */
	HashMap<Marker, MapPosition> filteredMarkers = new HashMap<Marker, MapPosition>();
	// Current selection of the filter dialog
	FilterState filterState = new FilterState();
	// Whether the camera has already been positioned
	boolean cameraFitted = false;
	// The current zoom level of the map.
	float zoomLevel = -1;
	/**
	 * Created lazily in addOfflineTileOverlay once the offline map file exists, then reused for
	 * every later overlay.
	 */
	private CustomTileProvider offlineTiles;
	
	/**
	 * Each factory stores a mode number under MAP_INSTANCE_TYPE together with its payload, and
	 * throws IllegalArgumentException on input that would leave that mode with nothing to show.
	 */
	public static MapFragment newHotelInstance(Hotel hotel) {
		if (hotel == null) {
			throw new IllegalArgumentException("Can't create an hotel instance without an hotel");
		}
		
		Bundle args = new Bundle();
		args.putParcelable("HOTEL", hotel);
		args.putInt("MAP_INSTANCE_TYPE", 1);
		MapFragment mapFragment = new MapFragment();
		mapFragment.setArguments(args);
		return mapFragment;
	}
	
	public static MapFragment newPoiInstance(long rowId) {
		if (rowId <= 0) {
			throw new IllegalArgumentException("Can't create an PoiInstance instance without a valid rowId: " + rowId);
		}
		
		Bundle args = new Bundle();
		args.putLong("POI_ID", rowId);
		args.putInt("MAP_INSTANCE_TYPE", 2);
		MapFragment mapFragment = new MapFragment();
		mapFragment.setArguments(args);
		return mapFragment;
	}
	
	/*
	 * Passes the excursion row into the bundle, together with the hotel if it exists,
	 * and marks the instance as an excursion map.
	 */
	public static MapFragment newExcursionInstance(ExcursionRow excursionRow, Hotel hotel) {
		if (excursionRow == null || excursionRow.pickupLocations == null || excursionRow.pickupLocations.isEmpty()) {
			throw new IllegalArgumentException("Can't create an PickupPoints instance without a valid pickup points");
		}
		
		Bundle args = new Bundle();
		args.putParcelable("EXCURSION_ROW", excursionRow);
		args.putInt("MAP_INSTANCE_TYPE", 3);
		if (hotel != null) {
			args.putParcelable("HOTEL", hotel);
		}
		MapFragment mapFragment = new MapFragment();
		mapFragment.setArguments(args);
		return mapFragment;
	}
	
	/**
	 * No arguments are set, so getArguments() stays null and that null is what onCreateView passes
	 * to PositionLoader.
	 */
	public static MapFragment newInstance() {
		MapFragment mapFragment = new MapFragment();
		return mapFragment;
	}		
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the fragment's onCreateOptionsMenu is never invoked and the filter
		// item never appears.
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		inflater.inflate(R.menu.menu_map, menu);
	}

	@Override
	public final void onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The filter item is kept while mapModel is null. It is removed whenever the model has a
		// hotel, a positive poiId or an excursion, which leaves it only on the destination map.
		boolean isOtherMapMode = (mapModel != null && 
				(mapModel.hasHotel() || (mapModel.poiId > 0) || mapModel.hasExcursion()));
		if (isOtherMapMode) {
			menu.removeItem(R.id.filter);
		}
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.filter: {
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				CharSequence[] options = new CharSequence[] {
					getString(R.string.dialog_filter_restaurants), 
					getString(R.string.dialog_filter_vouchers), 
					getString(R.string.dialog_filter_local_tips),
				};
				boolean[] checked = new boolean[] { 
					filterState.showRestaurants, 
					filterState.showVouchers,
					filterState.showLocalTips
				};
				// Temporary copy so that we can cancel the dialog correctly.
				FilterState filterStateCopy = new FilterState(filterState);				
				// Both listeners share the copy: checkbox taps edit it and OK installs it, while
				// Cancel has no listener, so filterState stays as it was.
				dialog.setMultiChoiceItems(options, checked, new FilterChoiceListener(this, filterStateCopy));
				dialog.setPositiveButton(R.string.btn_dialog_ok, new FilterConfirmListener(this, filterStateCopy));
				dialog.setNegativeButton(R.string.btn_dialog_cancel, null);
				dialog.setTitle(R.string.dialog_filter_title);
				dialog.show();				
				return true;
			}
			default:
				// Returning false for other items lets the activity or other fragments handle
				// them.
				return false;
		}
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// getTrip() must already hold destination settings here; the destination id is handed to
		// the loader alongside the raw arguments.
		mapModel = new PositionLoader(getArguments(), getTrip().settings.destination.getId());
		return view;
	}

	@Override
	public final void onResume() {
		super.onResume();
		setTitleRes(R.string.map_title);
		// The branches are tested in order, so a positive poiId wins even when a hotel is also
		// set, and hideVoucherButton runs in every mode except the plain destination map.
		Uri.Builder b = getTracker().buildPath(getTrip().settings.destination.getName());
		// The excursion map appends no tracking path and skips sendView; the other modes
		// do both.
		if (mapModel.poiId > 0) {
			hideVoucherButton();
			b.appendEncodedPath("single-location-map");
			// The single-location path ends with the name of the activity row that RowModelFactory
			// builds for poiId.
			b.appendPath(RowModelFactory.createActivityRow(getActivity(), mapModel.poiId).name);
			sendView(b);
		} else if (mapModel.hotel != null && !mapModel.hasExcursion()) {
			hideVoucherButton();
			b.appendEncodedPath("single-location-map");
			b.appendPath(mapModel.hotel.getName());
			sendView(b);
		} else if (mapModel.hasExcursion()) {
			hideVoucherButton();
		} else {
			b.appendEncodedPath("map");
			sendView(b);
		}
	}

	/**
	 * Draws the excursion map: pickup locations merged by clusterMarkers, one marker per cluster
	 * representative, plus the hotel when the model has one. Both marker maps are cleared before
	 * drawing so that they describe only the new markers. It does nothing until the map exists.
	 */
	final void addLocationMarkers() {
		GoogleMap googleMap = map;
		if (googleMap != null) {
			googleMap.a();
			markerEntries.clear();
			hotelMarkers.clear();
			// zoomLevel is never updated in excursion mode, so it stays at -1, which is below 19,
			// and pickups closer than 100 pixels are always merged.
			ArrayList<PositionCluster> clusters = clusterMarkers(mapModel.pickupLocations);
			for (PositionCluster cluster : clusters) {
				MapPosition position = cluster.getRepresentative();
				MarkerOptions options = MarkerOptionsFactory.createMarkerOptionsFromItem(getActivity(), position);
				Marker marker = googleMap.addMarker(options);
				markerEntries.put(marker, position);		
			}
			Hotel hotel = mapModel.hotel;
			if (hotel != null) {
				MarkerOptions hotelOptions = MarkerOptionsFactory.createMarkerOptions(hotel);
				Marker hotelMarker = googleMap.addMarker(hotelOptions);
				hotelMarkers.put(hotelMarker, hotel);
			}
		}
	}

	/**
	 * Rebuilds the destination markers and the offline overlay from filterState. It runs on OK in
	 * the filter dialog and on each zoom change. When the model has a hotel it leaves the map as
	 * onMapReady drew it.
	 */
	final void refreshFilteredMarkers() {
		GoogleMap googleMap = map;
		if (googleMap != null) {
			// All three groups are clustered even when hidden, so restaurantClusters below counts
			// restaurants regardless of the filter.
			if (!mapModel.hasHotel()) {
				googleMap.a();
				filteredMarkers.clear();
				ArrayList<PositionCluster> restaurantClusters = clusterMarkers(mapModel.restaurants);
				ArrayList<PositionCluster> voucherClusters = clusterMarkers(mapModel.vouchers);
				ArrayList<PositionCluster> localTipClusters = clusterMarkers(mapModel.localTips);
				if (filterState.showRestaurants) {
					for (PositionCluster cluster : restaurantClusters) {
						MapPosition position = cluster.getRepresentative();
						MarkerOptions options = MarkerOptionsFactory.createMarkerOptionsFromItem(getActivity(), position);
						Marker marker = googleMap.addMarker(options);
						filteredMarkers.put(marker, position);				
					}
				}
				if (filterState.showVouchers) {
					for (PositionCluster cluster : voucherClusters) {
						MapPosition position = cluster.getRepresentative();
						MarkerOptions options = MarkerOptionsFactory.createMarkerOptionsFromItem(getActivity(), position);
						Marker marker = googleMap.addMarker(options);
						filteredMarkers.put(marker, position);				
					}
				}
				if (filterState.showLocalTips) {
					for (PositionCluster cluster : localTipClusters) {
						MapPosition position = cluster.getRepresentative();
						MarkerOptions options = MarkerOptionsFactory.createMarkerOptionsFromItem(getActivity(), position);
						Marker marker = googleMap.addMarker(options);
						filteredMarkers.put(marker, position);				
					}
				}
				// The hotel comes from the trip settings rather than the model, and hotelMarkers
				// is cleared only when there is a hotel to add.
				Hotel hotel = getTrip().settings.hotel;
				if (hotel != null) {
					hotelMarkers.clear();
					MarkerOptions hotelOptions = MarkerOptionsFactory.createMarkerOptions(hotel);
					Marker hotelMarker = googleMap.addMarker(hotelOptions);
					hotelMarkers.put(hotelMarker, hotel);
				}
				// The camera is placed once per fragment. With exactly one restaurant cluster it
				// centres on that cluster. Otherwise it uses the update from createCameraUpdate for
				// the destination.
				if (!cameraFitted) {
					cameraFitted = true;
					// For example, if every restaurant falls within 100 pixels of the first, the
					// list has size 1 and the camera centres on it, even when restaurants are
					// filtered out.
					if (restaurantClusters.size() == 1) {
						MapPosition position = restaurantClusters.get(0).getRepresentative();
						double lat = position.getLatitude();
						double lng = position.getLongitude();
						CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(lat, lng));
						googleMap.a(cameraUpdate);
					} else {
						googleMap.a(PositionMarkerFactory.createCameraUpdate(getTrip().settings.destination));
					}
				}
				// Runs on every refresh, so the overlay is added again each time.
				addOfflineTileOverlay(googleMap);
			}
		}
	}

	private void addOfflineTileOverlay(final GoogleMap map) {
		String filename = getTrip().settings.destination.getOfflineMapUrl();
					
		// If the file is missing, offlineTiles stays null, the check repeats on the next call, and
		// no overlay is added until the file exists.
		if (offlineTiles == null) {
			if (DownloadUtils.mapFileExists(getActivity(), filename)) {
				offlineTiles = new CustomTileProvider(DownloadUtils.getMapFile(getActivity(), filename));
			}
		}
		
		if (offlineTiles != null) {
			TileOverlayOptions options = new TileOverlayOptions();
			options.c = offlineTiles;
			options.b = new r(options, offlineTiles);
			map.addTileOverlay(options);
		}
	}

	@Override
	protected final void onMapReady() {
		GoogleMap googleMap = map;
		if (googleMap != null) {
			// Registers the marker click, camera change and info window click listeners
			MarkerClickListener markerClickListener = new MarkerClickListener(this, googleMap);
			// Each registration can throw RemoteException, which is rethrown as the unchecked
			// RuntimeRemoteException, so setup stops at the first failure.
			try {
				googleMap.a.a(new com.google.android.gms.maps.g(googleMap, markerClickListener));
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
			CameraChangeListener cameraChangeListener = new CameraChangeListener(this, googleMap);
			try {
				googleMap.a.a(new com.google.android.gms.maps.f(googleMap, cameraChangeListener));
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
			InfoWindowClickListener infoWindowClickListener = new InfoWindowClickListener(this);
			try {
				googleMap.a.a(new com.google.android.gms.maps.d_2(googleMap, infoWindowClickListener));
			} catch (RemoteException e) {
				throw new RuntimeRemoteException(e);
			}
			// Places the markers for the current map mode
			if (mapModel.hasExcursion()) {
				mapModel.loadPickupLocations();
				addLocationMarkers();
			} else if (mapModel.hotel == null) {
				// A model without a hotel takes the destination path: positions are loaded, then
				// drawn through the filter.
				mapModel.loadPositions(getActivity());	
				refreshFilteredMarkers();			
			} else if (mapModel.hasHotel()) {
				// The hotel mode draws only the hotel marker and aims the camera at it once,
				// because refreshFilteredMarkers skips models that have a hotel.
				Hotel hotel = mapModel.hotel;
				GoogleMap map = this.map;
				if (map != null) {
					map.a();
					hotelMarkers.clear();
					MarkerOptions hotelOptions = MarkerOptionsFactory.createMarkerOptions(hotel);
					Marker hotelMarker = map.addMarker(hotelOptions);
					hotelMarkers.put(hotelMarker, hotel);
				}
				if (!cameraFitted) {

					cameraFitted = true;
					googleMap.a(PositionMarkerFactory.createCameraUpdate(mapModel.hotel));
				}
				addOfflineTileOverlay(googleMap);
			}
		}
	}
	
	@Override
	protected final void onLocationReady() {	
		// mapModel is null if the location arrives before onCreateView. Otherwise the data is
		// reloaded and redrawn for the current mode; in hotel mode refreshFilteredMarkers changes
		// nothing.
		if (mapModel != null) {
			if (mapModel.hasExcursion()) {
				mapModel.loadPickupLocations();
				addLocationMarkers();
			} else {
				mapModel.loadPositions(getActivity());
				refreshFilteredMarkers();
			}
		}
	}
	
	/**
	 * Greedily groups positions whose on-screen distance is under 100 pixels while zoomLevel is
	 * below 19, returning one cluster per group, or an empty list for no items. It reads the
	 * current map, so map must be non-null, and every caller checks that first.
	 */
	private ArrayList<PositionCluster> clusterMarkers(List<MapPosition> items) {
		ArrayList<PositionCluster> clusters = new ArrayList<PositionCluster>();
		// For each item, go through the existing clusters and query the distance
		// to the cluster.
		LatLng topRight = map.c().a().f.c;
		LatLng bottomLeft = map.c().a().f.b;
		Point p1 = map.c().a(topRight);
		Point p2 = map.c().a(bottomLeft);
		// How many pixels per degree of longitude?
		double longitudeInPixels = (double) p1.x / Math.abs(topRight.c - bottomLeft.c);
		// How many pixels per degree of latitude?
		double latitudeInPixels = (double) p2.y / Math.abs(topRight.b - bottomLeft.b);
		
		// For example, with p1.x = 1080 and a longitude span of 0.1 degrees, longitudeInPixels is
		// 10800. Two items 0.005 degrees apart in longitude and level in latitude are 54 pixels
		// apart and share a cluster, while 0.01 degrees gives 108 pixels and a new cluster.
		for (MapPosition item : items) {
			// If no cluster found: add the item to a new cluster
			boolean addNewCluster = true;
			// Join the first existing cluster that is close enough, if any
			for (PositionCluster cluster : clusters) {
				double longitudeDifference = cluster.clusterMarker.getLongitude() * longitudeInPixels 
						- item.getLongitude() * longitudeInPixels;
				double latitudeDifference = cluster.clusterMarker.getLatitude() * latitudeInPixels
						- item.getLatitude() * latitudeInPixels;
				longitudeDifference = Math.abs(longitudeDifference);
				latitudeDifference = Math.abs(latitudeDifference);
				double distance = Math.sqrt(Math.pow(longitudeDifference, 2) + Math.pow(latitudeDifference, 2));
				if (distance < 100 && zoomLevel < 19.0f) {
					// Each item joins the first close cluster rather than the nearest, so the
					// result depends on item order; at zoomLevel 19 or above nothing is merged.
					cluster.items.add(item);
					cluster.clusterMarker.setWeight(cluster.items.size());
					cluster.recomputeCenter();
					addNewCluster = false;
					break;
				}
			}
			if (addNewCluster) {
				clusters.add(new PositionCluster(getActivity(), item));
			}
		}
		return clusters;
	}

	@Override
	public final void onPause() {
		super.onPause();
	}
}
