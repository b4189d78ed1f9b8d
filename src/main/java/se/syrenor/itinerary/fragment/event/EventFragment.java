package se.syrenor.itinerary.fragment.event;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.a.i;
import android.support.v4.app.bi;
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
public final class EventFragment extends BaseFragment implements bi {

	/**
	 * The destination travels in the arguments under "DESTINATION" and is read back when the view
	 * is created.
	 */
	public static EventFragment newInstance(Destination dest) {
		EventFragment fragment = new EventFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("DESTINATION", dest);
		fragment.e(bundle);
		return fragment;
	}

	private EventAdapter adapter;
	private Destination destination;
	/**
	 * Created on the thread that constructs the fragment. The observer's onChange is posted to
	 * this handler.
	 */
	private Handler handler = new Handler();
	private EventObserver observer = new EventObserver(this, handler);

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		// Id 1001 must match a_, the load callback and EventObserver.
		m().a(1001, this);
	}

	@Override
	public void a(Activity activity) {
		super.a(activity);
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_event, null);
		ListView listView = (ListView) view.findViewById(R.id.listView);

		listView.setEmptyView(view.findViewById(android.R.id.empty));
		// Retrieve the {@link Destination} from the arguments.
		destination = r.getParcelable("DESTINATION");

		adapter = new EventAdapter();
		listView.setAdapter(adapter);
		return view;
	}

	@Override
	public void s() {
		super.s();
		setTitle(b(R.string.title_events));
		// Registered here and unregistered in t(). The true flag means changes under descendant
		// URIs also notify.
		g().getContentResolver().registerContentObserver(PoiContract.contentUri, true, observer);

		Uri.Builder builder = getModel().buildUri(getTrip().booking.destination.getName());
		builder.appendEncodedPath("events");
		applyQueryParams(builder);
	}

	@Override
	public void t() {
		super.t();
		g().getContentResolver().unregisterContentObserver(observer);
	}

	@Override
	public void a() {
		super.a();
	}

	@Override
	public i<Cursor> a_(int id) {
		// Any id other than 1001 yields null.
		return (id == 1001) ? DestinationLoaders.eventLoader(g(), destination.getId()) : null;
	}

	@Override
	public void a(i loader, Object data) {
		Cursor cursor = (Cursor) data;
		new StringBuilder("onLoadFinished ").append(cursor.getCount()).append(" for loader: ").append(loader.n_2);
		if (loader.n_2 == 1001) {
			adapter.loadEvents(cursor);
		}
		// The cursor is closed after loadEvents has copied its rows into the adapter.
		cursor.close();
	}

	@Override
	public void b() {
	}
}
