package se.syrenor.itinerary.fragment.hotelactivity;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.bi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import no.apollo.itinerary.release.R;
import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.utils.provider.DestinationLoaders;

/**
 * Lists a destination's hotel activities through a cursor loader with id 0.
 */
public final class HotelActivityListFragment extends BaseFragment implements bi<Cursor> {


	Destination destination;
	private ListView listView;

	private HotelActivityCursorAdapter adapter;

	public static HotelActivityListFragment newInstance(Destination destination) {
		HotelActivityListFragment fragment = new HotelActivityListFragment();

		/* Supply the destination as an argument. */
		Bundle args = new Bundle();
		// The key "DESTINATION" must match the one read when the view is created.
		args.putParcelable("DESTINATION", destination);
		fragment.e(args);

		return fragment;
	}

	private HotelActivityListHost listener;

	@Override
	public void a(android.support.v4.a.i<Cursor> loader, Cursor data) {
		// swapCursor does not close the previous cursor, so the loader keeps ownership of it.
		adapter.swapCursor(data);
	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);

		// Start the loader unless one already exists.
		if (((android.support.v4.a.i<Cursor>)m().b(0)) == null) {
			m().a(0, this);
		}
	}
	
	@Override
	public void a(Activity activity) {
		super.a(activity);

		try {
			listener = (HotelActivityListHost) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement HotelActivityList");
		}
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotel_activity_list, null);
		// destination is set only here, and a_ dereferences it, so the loader must not be created
		// before the view exists.
		destination = r.getParcelable("DESTINATION");

		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new HotelActivityCursorAdapter(g());

		listView.setEmptyView(view.findViewById(android.R.id.empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new HotelActivityItemClickListener(this));

		return view;
	}

	@Override
	public void s() {
		super.s();
		setTitleRes(R.string.title_hotel_activity);
		Uri.Builder builder = getModel().buildScreenUri(getTrip().itinerary.destination.getName());
		builder.appendEncodedPath("hotel activities");
		applyQueryParams(builder);
	}

	@Override
	public void t() {
		super.t();
	}
	
	@Override
	public void a() {
		super.a();
		listener = null;
	}

	@Override
	public android.support.v4.a.i<Cursor> a_(int id) {
		// The id is ignored. Any loader id gets the hotel-activity loader for this destination.
		return DestinationLoaders.createHotelActivityLoader(g(), destination.getId());
	}

	@Override
	public void b() {
		// Drops the adapter's reference so the released cursor is not read again.
		adapter.swapCursor(null);
	}
}
