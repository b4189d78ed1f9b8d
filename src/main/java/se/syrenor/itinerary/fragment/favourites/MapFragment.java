/*
 * Builds the trip's overview list from the current trip's settings, its fetched climate and a
 * fixed set of screen entries, then routes taps on the rows. Each row carries its target in its
 * tag: an Intent to start, the Hotel, or the TripSettings for the editor. A MapDownloader exists
 * only when the destination has an offline map URL. It is paused and resumed with the page and
 * reports through onStateChanged and onDownloadFailed, which drive the offline switch. When the
 * trip has no climate, the weather is requested and the list is rebuilt on success. storeTrip
 * serializes the whole trip and updates its stored row by uuid.
 */
package se.syrenor.itinerary.fragment.favourites;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import no.apollo.itinerary.release.R;
import retrofit.Callback;
import retrofit.RetrofitError;
import se.syrenor.dto.Response;
import se.syrenor.dto.climate.Climate;
import se.syrenor.dto.destination.Destination;
import se.syrenor.dto.hotel.Hotel;
import se.syrenor.itinerary.BookingInfoActivity;
import se.syrenor.itinerary.DetailsActivity;
import se.syrenor.itinerary.EventActivity;
import se.syrenor.itinerary.ExcursionActivity;
import se.syrenor.itinerary.ExperiencesActivity;
import se.syrenor.itinerary.HotelActivityActivity;
import se.syrenor.itinerary.MainActivity;
import se.syrenor.itinerary.RestaurantActivity;
import se.syrenor.itinerary.VouchersListActivity;
import se.syrenor.itinerary.WizardActivity;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.fragment.map.MapHost;
import se.syrenor.itinerary.list.item.ClickableTextItem;
import se.syrenor.itinerary.list.item.DurationItem;
import se.syrenor.itinerary.list.item.HotelItem;
import se.syrenor.itinerary.list.item.Item;
import se.syrenor.itinerary.list.item.ItemType;
import se.syrenor.itinerary.list.item.SeatshopItem;
import se.syrenor.itinerary.list.item.TaxfreeItem;
import se.syrenor.itinerary.list.item.TemperatureItem;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.itinerary.utils.DateFormatUtils;
import se.syrenor.network.download.DownloadState;
import se.syrenor.network.download.DownloadStateListener;
import se.syrenor.network.download.MapDownloader;
import se.syrenor.network.retrofit.callback.WeakCallback;
import se.syrenor.view.storage.contract.TripContract;

/**
 * The "Overview" page of the trip: the itinerary, the entries to the trip's screens and the
 * switch that keeps the destination's map offline.
 */
public final class MapFragment extends BaseFragment implements DownloadStateListener, Callback<Response<Climate>>,
		AdapterView.OnItemClickListener {

	// The trip editor, started from the trip name row
	private static final int EDIT_TRIP = 1;

	// Keeps the offline map file in step with the switch; built with the view
	MapDownloader mapDownloader;

	private CompoundButton offlineSwitch;

	/**
	 * Holds the date format that createItems hands to DurationItem, so it must exist before
	 * createItems runs.
	 */
	private OverviewAdapter adapter;

	public static MapFragment newInstance() {
		return new MapFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_trip_overview, null);
		final TripModel trip = getTrip();
		final Destination destination = trip.settings.destination;

		// The adapter is created before createItems is called because createItems reads
		// adapter.dateFormat for the duration row.
		adapter = new OverviewAdapter(DateFormatUtils.createDateFormat(getActivity(), "dd MMM yyyy"));
		adapter.setItems(createItems());
		final ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// The downloader reports the state of a kept map at once, before the switch listens. A
		// destination without an offline map has none, and the switch then turns back off.
		offlineSwitch = (CompoundButton) view.findViewById(R.id.offline_switch);
		if (!TextUtils.isEmpty(destination.getOfflineMapUrl())) {
			// The trip's mapDownloadId is passed along with the URL. storeTrip is what writes the
			// trip, with that field, back to storage.
			mapDownloader = new MapDownloader(getActivity(), destination.getOfflineMapUrl(), this, trip.mapDownloadId);
		}
		offlineSwitch.setOnCheckedChangeListener(new OfflineToggleListener(this));

		// The request is made only while the trip has no climate. Once success() stores a climate
		// on the trip, a recreated view skips it.
		if (trip.climate == null) {
			getService().getWeatherForPosition(destination.getLat(), destination.getLon(),
					new WeakCallback<Response<Climate>>(this));
		}
		return view;
	}

	/**
	 * The trip's itinerary followed by the entries to its screens.
	 */
	private List<Item> createItems() {
		final TripModel trip = getTrip();
		final TripSettings settings = trip.settings;
		final Destination destination = settings.destination;
		final List<Item> items = new ArrayList<Item>();

		final ClickableTextItem name = new ClickableTextItem(settings.getTripName());
		name.tag = settings;
		items.add(name);
		// The duration row needs both dates. If either date is missing, the row is left out.
		if (settings.getStartDate() != null && settings.getEndDate() != null) {
			items.add(new DurationItem(adapter.dateFormat, settings.getStartDate(), settings.getEndDate()));
		}
		if (trip.climate != null && trip.climate.hasTemperatureData()) {
			final TemperatureItem temperature = new TemperatureItem();
			temperature.title = getString(R.string.trip_weather);
			// For example, a current temperature of 21.6 in the item's unit rounds to 22, giving
			// "22°" followed by the unit's SI symbol.
			temperature.subtitle = Math.round(trip.climate.getCurrentTemperature(temperature.unit)) + "°"
					+ temperature.unit.getSiUnit();
			items.add(temperature);
		}
		// A hotel marked unspecified gets no row, just like a null hotel.
		if (settings.hotel != null && !settings.hotel.isUnspecified()) {
			final HotelItem hotel = new HotelItem(settings.hotel);
			hotel.tag = settings.hotel;
			items.add(hotel);
		}

		// Booking info is offered only for trips flagged as added from the backend.
		if (settings.addedFromBackend) {
			addEntry(items, R.string.booking_info, BookingInfoActivity.newIntent(getActivity(), settings));
		}
		addEntry(items, R.string.trip_destination_facts, DetailsActivity.newIntent(getActivity(), destination));
		addEntry(items, R.string.title_events, EventActivity.newIntent(getActivity(), destination));
		addEntry(items, R.string.trip_excursions, ExcursionActivity.listIntent(getActivity(), destination));
		addEntry(items, R.string.trip_hotel_activities, HotelActivityActivity.listIntent(getActivity(), destination));
		addEntry(items, R.string.trip_local_tips, ExperiencesActivity.destinationIntent(getActivity(), destination));
		addEntry(items, R.string.trip_restaurants, RestaurantActivity.createDestinationIntent(getActivity(), destination));
		addEntry(items, R.string.trip_vouchers, VouchersListActivity.createVouchersIntent(getActivity(), destination));

		// These rows get no tag. OverviewAdapter supplies their titles, and onItemClick recognises
		// them by their type.
		if (settings.taxfrees != null && !settings.taxfrees.isEmpty()) {
			items.add(new TaxfreeItem());
		}
		if (settings.seatingShops != null && !settings.seatingShops.isEmpty()) {
			items.add(new SeatshopItem());
		}
		return items;
	}

	private void addEntry(final List<Item> items, final int titleId, final Intent intent) {
		final ClickableTextItem entry = new ClickableTextItem(getString(titleId));
		entry.tag = intent;
		items.add(entry);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The type is checked before the tag, so taxfree and seatshop rows always open their
		// picker dialogs. The other rows dispatch on their tag's class, and a row whose tag
		// matches none of the branches does nothing.
		final Item item = adapter.getItemAt(position);
		final TripSettings settings = getTrip().settings;

		if (item.getType() == ItemType.TAXFREE) {
			final TaxfreePickerDialog dialog = new TaxfreePickerDialog();
			dialog.taxfrees = settings.taxfrees;
			dialog.show(getChildFragmentManager(), "taxfree");
		} else if (item.getType() == ItemType.SEATSHOP) {
			final SeatingshopPickerDialog dialog = new SeatingshopPickerDialog();
			dialog.seatingshops = settings.seatingShops;
			dialog.show(getChildFragmentManager(), "seatingshop");
		} else if (item.tag instanceof Intent) {
			startActivity((Intent) item.tag);
		} else if (item.tag instanceof Hotel) {
			((MapHost) getActivity()).showHotel();
		} else if (item.tag instanceof TripSettings) {
			// The editor's result comes back through onActivityResult under the EDIT_TRIP request
			// code.
			startActivityForResult(WizardActivity.createEditIntent(getActivity(), settings, 2), EDIT_TRIP);
		}
	}

	/**
	 * The edited settings become the trip's, which is then stored and shown again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == EDIT_TRIP && resultCode == Activity.RESULT_OK) {
			final TripModel trip = getTrip();
			// The edited settings arrive as a Parcelable under Intent.EXTRA_RETURN_RESULT and
			// replace the settings on the same TripModel. showTrip then displays that trip.
			trip.settings = data.getParcelableExtra(Intent.EXTRA_RETURN_RESULT);
			((MainActivity) getActivity()).showTrip(trip);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The downloader monitors only between onResume and onPause. Both steps are skipped when
		// the destination has no offline map.
		if (mapDownloader != null) {
			mapDownloader.setMonitoring(true);
			// A download may have ended while the page was away
			mapDownloader.updateState();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mapDownloader != null) {
			mapDownloader.setMonitoring(false);
		}
	}

	/**
	 * A kept or coming map shows the switch on; the switch itself turns it off.
	 */
	@Override
	public void onStateChanged(DownloadState state) {
		if (state == DownloadState.AVAILABLE || state == DownloadState.IN_PROGRESS) {
			// Any other state leaves the switch as it is. Only onDownloadFailed unchecks it from
			// the downloader's side.
			offlineSwitch.setChecked(true);
		}
	}

	@Override
	public void onDownloadFailed() {
		offlineSwitch.setChecked(false);
	}

	/**
	 * Writes the trip, with its map download id, back to its stored row.
	 */
	void storeTrip() {
		final TripModel trip = getTrip();
		final ContentValues values = new ContentValues();
		// The whole TripModel goes into the data column as one Gson JSON string, and the row is
		// matched by trip_id equal to the trip's uuid.
		values.put("data", new Gson().toJson(trip));
		getActivity().getContentResolver().update(TripContract.contentUri, values, "trip_id = ?",
				new String[] { trip.uuid });
	}

	@Override
	public void success(Response<Climate> response, retrofit.client.Response raw) {
		// isAdded drops a response that arrives after the fragment is detached, and a null payload
		// leaves the list unchanged. Otherwise the climate is kept on the trip and all items are
		// rebuilt, so the temperature row appears.
		if (isAdded() && response.getData() != null) {
			getTrip().climate = response.getData();
			adapter.setItems(createItems());
		}
	}

	/**
	 * A failed weather request is ignored, so the list simply keeps no temperature row.
	 */
	@Override
	public void failure(RetrofitError error) {
	}
}
