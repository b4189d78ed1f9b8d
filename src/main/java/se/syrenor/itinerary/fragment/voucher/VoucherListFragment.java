package se.syrenor.itinerary.fragment.voucher;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.aa;
import android.support.v4.app.bi;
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
import se.syrenor.view.storage.contract.PoiContract;
import se.syrenor.view.storage.contract.VoucherContract;
import se.syrenor.view.storage.observer.DelayedChangeObserver;
import se.syrenor.view.storage.utils.RowModels.VoucherRow;

/**
 * Lists this destination's unexpired, unconsumed vouchers grouped by type, and reloads them when
 * data under the POI URI changes.
 */
public final class VoucherListFragment extends BaseFragment implements bi {

    private ListView listView;

    private VoucherAdapter adapter;

    private Destination destination;

    /**
     * Bound to the looper of the thread that creates the fragment. It is passed to
     * DelayedChangeObserver together with refreshTask.
     */
    private Handler handler = new Handler();

    private final ListRefreshTask refreshTask = new ListRefreshTask(this);

    private final ContentObserver observer = new DelayedChangeObserver(handler, refreshTask);

    public VoucherListFragment() {
    }

    public static VoucherListFragment newInstance(Destination destination) {
        VoucherListFragment fragment = new VoucherListFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DESTINATION", destination);
        fragment.e(bundle);
        return fragment;
    }

    @Override
    public void a(android.support.v4.a.i loader, Object cursor) {
        Cursor data = (Cursor) cursor;
        VoucherAdapter adapter = this.adapter;
        aa ctx = g();
        adapter.sections.clear();
        while (data.moveToNext()) {
            VoucherRow row = new VoucherRow(ctx, data);
            String sectionKey = row.type;
            VoucherEntry entry = new VoucherEntry(adapter, sectionKey, false, ctx);
            entry.row = row;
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
        adapter.rebuildItems();
        data.close();
    }

    @Override
    public void b() {
    }

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // The id 1012 must match the one used in ListRefreshTask.
        m().a(1012, this);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_voucher_list, null);
        destination = (Destination) r.getParcelable("DESTINATION");
        listView = (ListView) rootView.findViewById(R.id.list_view);
        adapter = new VoucherAdapter();

        // Bind data to UI.
        listView.setEmptyView(rootView.findViewById(android.R.id.empty));
        listView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void s() {
        super.s();
        setTitle(b(R.string.voucher_list_title));
        // Registered here and removed in t(), which keeps registrations paired. Passing true also
        // reports changes under descendant URIs.
        g().getContentResolver().registerContentObserver(PoiContract.contentUri, true, observer);
        final Uri.Builder builder = getModel().buildUri(getTrip().details.destination.getName());
        builder.appendEncodedPath("vouchers");
        applyQueryParams(builder);
    }

    @Override
    public void t() {
        super.t();
        ContentResolver cr = g().getContentResolver();
        cr.unregisterContentObserver(observer);
    }

    @Override
    public android.support.v4.a.i<Cursor> a_(int id) {
        new StringBuilder().append(destination.getId());
        return new android.support.v4.a.h(g(), VoucherContract.contentUri, "lat != ? AND lon != ? AND consumed = ? AND destination_id = ? AND end > ?", new String[] {"0.0", "0.0",
                "0", String.valueOf(destination.getId()), String.valueOf(new Date().getTime())}, null);
    }

}
