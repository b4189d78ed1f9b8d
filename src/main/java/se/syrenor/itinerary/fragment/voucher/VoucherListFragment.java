/*
 * Loads and shows the voucher list for one destination. onCreateView reads the destination and
 * binds a VoucherAdapter. onActivityCreated starts loader 1012, whose CursorLoader queries the
 * voucher content URI, and onLoadFinished groups the rows by type into the adapter's sections
 * before calling rebuildItems. While the fragment is resumed, a DelayedChangeObserver watches that
 * URI and runs ListRefreshTask, which restarts the same loader.
 */
package se.syrenor.itinerary.fragment.voucher;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import no.apollo.itinerary.release.R;
import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.view.storage.contract.VoucherContract;
import se.syrenor.view.storage.observer.DelayedChangeObserver;
import se.syrenor.view.storage.utils.RowModels.VoucherRow;

/**
 * Lists this destination's unexpired, unconsumed vouchers grouped by type, and reloads them when
 * data under the voucher URI changes.
 */
public final class VoucherListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private ListView listView;

    private VoucherAdapter adapter;

    private Destination destination;

    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper; it is
     * given to the observer below.
     */
    private Handler handler = new Handler();

    /**
     * The task and observer are built once per fragment instance, so onResume registers and
     * onPause unregisters the same observer object.
     */
    private final ListRefreshTask refreshTask = new ListRefreshTask(this);

    private final ContentObserver observer = new DelayedChangeObserver(handler, refreshTask);

    public VoucherListFragment() {
    }

    public static VoucherListFragment newInstance(Destination destination) {
        VoucherListFragment fragment = new VoucherListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DESTINATION", destination);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        FragmentActivity ctx = getActivity();
        // Sections are rebuilt from scratch on each load, so vouchers that no longer match the
        // query drop out.
        adapter.sections.clear();
        // The loader hands the same cursor back on recreation, so read it from the start.
        data.moveToPosition(-1);
        while (data.moveToNext()) {
            VoucherRow row = new VoucherRow(ctx, data);
            String sectionKey = row.type;
            VoucherEntry entry = new VoucherEntry(adapter, sectionKey, false, ctx);
            entry.row = row;
            // The first row of a type creates its list with a header entry in front, so each
            // section holds one header followed by its rows. For example, rows of type event,
            // restaurant, event give event: [header, r1, r3] and restaurant: [header, r2].
            if (adapter.sections.containsKey(sectionKey)) {
                List<VoucherEntry> sectionList = adapter.sections.get(sectionKey);
                sectionList.add(entry);
            } else {
                List<VoucherEntry> sectionList = new ArrayList<VoucherEntry>();
                sectionList.add(new VoucherEntry(adapter, sectionKey, true, ctx));
                sectionList.add(entry);
                adapter.sections.put(sectionKey, sectionList);
            }
        }
        // Sorting and section ordering happen in rebuildItems, and the list shows the new data
        // only after it runs.
        adapter.rebuildItems();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reuses an existing loader with this id and delivers its last result instead
        // of querying again.
        getLoaderManager().initLoader(1012, null, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voucher_list, null);
        // onCreateLoader uses this value; it runs after onCreateView because the loader starts in
        // onActivityCreated.
        destination = getArguments().getParcelable("DESTINATION");
        listView = (ListView) rootView.findViewById(R.id.list_view);
        // A fresh adapter is made for each view, and onLoadFinished fills whichever adapter is
        // current when it runs.
        adapter = new VoucherAdapter();

        // Bind data to UI.
        listView.setEmptyView(rootView.findViewById(android.R.id.empty));
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.voucher_list_title));
        // Registered here and removed in onPause(), which keeps registrations paired. Passing true also
        // reports changes under descendant URIs.
        getActivity().getContentResolver().registerContentObserver(VoucherContract.contentUri, true, observer);
        // The tracked path is the tracker's path for the trip's destination name, with "vouchers"
        // appended as an already encoded segment.
        final Uri.Builder builder = getTracker().buildPath(getTrip().settings.destination.getName());
        builder.appendEncodedPath("vouchers");
        sendView(builder);
    }

    @Override
    public void onPause() {
        super.onPause();
        ContentResolver cr = getActivity().getContentResolver();
        cr.unregisterContentObserver(observer);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        new StringBuilder().append(destination.getId());
        // Selects this destination's vouchers whose lat and lon differ from the argument "0.0",
        // whose consumed is 0 and whose end is after now, returning all columns. The time is read
        // when the loader is created, so each restartLoader moves the cutoff forward; a voucher
        // that ended one second earlier is excluded.
        return new CursorLoader(getActivity(), VoucherContract.contentUri, null, "lat != ? AND lon != ? AND consumed = ? AND destination_id = ? AND end > ?", new String[] {"0.0", "0.0",
                "0", String.valueOf(destination.getId()), String.valueOf(new Date().getTime())}, null);
    }

}
