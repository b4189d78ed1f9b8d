/*
 * Lets the user pick a hotel for a destination from a searchable list. onCreateView reads the
 * destination and the preselected hotel from the arguments, creates the unspecified-hotel entry
 * and installs a HotelListAdapter. Each onResume requests the destination's hotels, and success
 * sorts them by name and rebuilds the rows through buildItems using the current search text. The
 * same rebuild runs on each search text change, and both rebuilds check the selected hotel's row
 * again. Taps go through HotelItemClickListener to the host's HotelSelectionListener, which
 * onAttach requires the activity to implement.
 */
package se.syrenor.itinerary.fragment.hotel;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.apollo.itinerary.release.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.syrenor.dto.HotelList;
import se.syrenor.dto.destination.Destination;
import se.syrenor.dto.hotel.Hotel;
import se.syrenor.dto.hotel.HotelFactory;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.list.item.HeaderItem;
import se.syrenor.itinerary.list.item.HotelItem;
import se.syrenor.itinerary.list.item.Item;
import se.syrenor.network.retrofit.callback.WeakCallback;

public final class HotelListFragment extends BaseFragment implements
        SearchView.OnQueryTextListener, Callback<HotelList> {
    @Override
	public void success(final HotelList hotelList, final Response response) {
		// The list may be null. If so, sorting is skipped and it counts as no hotels.
		hotels = hotelList.getHotels();
		if (hotels != null) {
			Collections.sort(hotels, new HotelNameComparator(this));
		}

		// Hide progress bar when there are no hotels.
		if (hotels == null || hotels.isEmpty()) {
            // The list shows the empty view while the adapter has no rows; swapping the spinner
            // for the text stops it looking like a load in progress.
            emptyView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            emptyView.findViewById(R.id.progressText).setVisibility(View.VISIBLE);
		} else {
			adapter.setItems(buildItems(unspecifiedHotel, hotels, query));
            // setItems replaces every row, so the check mark has to be set again; with no selected
            // hotel, getPosition falls back to the unspecified row.
            listView.setItemChecked(adapter.getPosition(selectedHotel), true);
		}
	}

	@Override
	public void failure(final RetrofitError cause) {
		// A failed request leaves the rows unchanged and only ends the spinner.
		Log.e("Apollo", "RetrofitError: " + cause.getMessage());
        emptyView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        emptyView.findViewById(R.id.progressText).setVisibility(View.VISIBLE);
	}

	/**
	 * Returns no rows when hotels is null, which keeps the empty view up until a load succeeds.
	 * Otherwise the rows are a blank header, the unspecified choice (kept whatever the query),
	 * another blank header, then each hotel whose name contains the query ignoring case. For
	 * example, query "SEA" keeps "Seaside Inn", since the two lower to "sea" and "seaside inn". A
	 * null or empty query keeps every hotel.
	 */
	private static List<Item> buildItems(Hotel unspecifiedHotel,
			List<Hotel> hotels, String query) {

		HotelItem unspecHotelItem = new HotelItem(unspecifiedHotel);
		List<Item> items = new ArrayList<>();
		if (hotels != null) {
			items.add(new HeaderItem(""));
			items.add(unspecHotelItem);
			items.add(new HeaderItem(""));

			for (Hotel hotel : hotels) {
				if (TextUtils.isEmpty(query)) {
	                items.add(new HotelItem(hotel));	                
	            } else {
					String lowerCaseName = hotel.getName().toLowerCase();
					String lowerCaseQuery = query.toLowerCase();

					if (lowerCaseName.contains(lowerCaseQuery)) {
						items.add(new HotelItem(hotel));
					}
				}
			}
		}
		return items;
	}

	private ListView listView;
	private HotelListAdapter adapter = null;
	/**
	 * Starts empty, which buildItems treats as no filter.
	 */
	private String query = "";
	private Destination destination;
	private Hotel selectedHotel;
	/**
	 * Null until the first successful load; the field outlives the view, so a recreated view can
	 * show the hotels at once.
	 */
	private List<Hotel> hotels;
	private Hotel unspecifiedHotel;
	private View emptyView;
	HotelSelectionListener listener;

	/**
	 * selectedHotel may be null; only the destination is required, since onResume uses its id and
	 * name.
	 */
	public static HotelListFragment newInstance(Destination destination,
			Hotel selectedHotel) {

		if (destination == null) {
			throw new IllegalArgumentException("Destination cannot be null");
		}

		HotelListFragment fragment = new HotelListFragment();

		Bundle args = new Bundle();
		args.putParcelable("DESTINATION", destination);
		args.putParcelable("HOTEL", selectedHotel);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (HotelSelectionListener) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IHotelSelection");
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_hotel_list, menu);

        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setOnQueryTextListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_hotel_list, null);
		destination = getArguments()
				.getParcelable("DESTINATION");
		selectedHotel = getArguments().getParcelable("HOTEL");
		unspecifiedHotel = HotelFactory.makeUnspecifiedHotel(getActivity(), R.string.unspecified_hotel);
		listView = (ListView) view.findViewById(R.id.listview);
		// hotels is normally still null here, so the list starts empty and the empty view's
		// spinner shows until the request from onResume returns.
		List<Item> items = buildItems(unspecifiedHotel, hotels, null);
		adapter = new HotelListAdapter(unspecifiedHotel, items);

		emptyView = view.findViewById(android.R.id.empty);
        listView.setEmptyView(emptyView);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HotelItemClickListener(this));

		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResume() {
		super.onResume();
		setTitleRes(R.string.select_hotel_title);

		getService().getHotelsForDestination(String.valueOf(destination.getId()),
				new WeakCallback<HotelList>(this));

		Uri.Builder builder = getTracker().buildPath(destination.getName());
		builder.appendEncodedPath("choose-hotel");
		sendView(builder);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}

    @Override
    public boolean onQueryTextSubmit(final String s) {
        return true;
    }

    @Override
    public boolean onQueryTextChange(final String text) {
        query = text;

        // Search text can change before onCreateView has run or while the fragment is not added,
        // when there are no rows to rebuild.
        if (isAdded() && adapter != null) {
            adapter.setItems(buildItems(unspecifiedHotel, hotels, query));
            listView.setItemChecked(adapter.getPosition(selectedHotel), true);
        }

        return true;
    }
}
