/*
 * Backs the voucher list. Callers fill sections with one list per voucher type, each holding a
 * header entry and its rows, then call rebuildItems. rebuildItems flattens the known sections, in
 * a fixed order, into items and refreshes the list. getView draws a header row or a voucher cell
 * for each position, and a voucher cell opens that voucher when clicked.
 */
package se.syrenor.itinerary.fragment.voucher;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.utils.ImageRequest;
import se.syrenor.view.storage.utils.RowModels.VoucherRow;

public final class VoucherAdapter extends BaseAdapter {

    /**
     * Keyed by voucher type and filled by VoucherListFragment.onLoadFinished. Changes show only
     * after rebuildItems runs.
     */
    Map<String, List<se.syrenor.itinerary.fragment.voucher.VoucherEntry>> sections = new HashMap<String, List<VoucherEntry>>();

    private List<VoucherEntry> items = new ArrayList<VoucherEntry>();

    /**
     * Sets the display order of the sections. A type missing from this array stays in sections but
     * never reaches items.
     */
    private final String[] sectionKeys = new String[] {"restaurant", "localTip", "event", "onlyVoucher", "other"};

    public VoucherAdapter() {
    }

    /**
     * Each section is sorted in place, so its header comes first because EntryComparator ranks
     * headers ahead of rows. The sections are then appended in sectionKeys order, so sections for
     * event and restaurant give the restaurant header and rows, then the event header and rows.
     */
    void rebuildItems() {
        items.clear();
        for (String sectionKey : sectionKeys) {
            if (sections.containsKey(sectionKey)) {
                List<VoucherEntry> sectionItems = sections.get(sectionKey);
                Collections.sort(sectionItems, new EntryComparator(this));
                items.addAll(sectionItems);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0, so ids cannot tell entries apart.
        return 0L;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        VoucherEntry entry = items.get(position);
        // contentView is never reused, because both branches inflate a fresh view.
        View vi = contentView;
        if (entry.header) {
            Context ctx = parent.getContext();
            // Only restaurant, localTip and onlyVoucher are matched (case-insensitively) to a
            // title, so event and other headers show an empty string.
            String sectionTitle = "";
            if (entry.sectionKey.equalsIgnoreCase("restaurant")) {
                sectionTitle = entry.context.getString(R.string.voucher_restaurant_section_title);
            } else if (entry.sectionKey.equalsIgnoreCase("localTip")) {
                sectionTitle = entry.context.getString(R.string.voucher_local_tips_section_title);
            } else if (entry.sectionKey.equalsIgnoreCase("onlyVoucher")) {
                sectionTitle = entry.context.getString(R.string.voucher_others);
            }
            vi = View.inflate(ctx, R.layout.inspiration_list_header, null);
            TextView text = (TextView) vi.findViewById(R.id.text);
            text.setText(sectionTitle);
        } else {
            Context ctx = parent.getContext();
            vi = View.inflate(ctx, R.layout.cell_vouchers_list, null);
            TextView text1 = (TextView) vi.findViewById(R.id.text1);
            TextView text2 = (TextView) vi.findViewById(R.id.text2);
            TextView text3 = (TextView) vi.findViewById(R.id.text3);
            ImageView image = (ImageView) vi.findViewById(R.id.image);
            VoucherRow voucher = entry.row;
            text1.setText(voucher.name);
            text2.setText(voucher.description);
            text3.setText(voucher.getPoiName());
            // Uses the POI's image list only when the voucher's own is null and a POI exists.
            // Otherwise it uses the voucher's value, which may be null.
            String imageUrl = voucher.imageList == null && voucher.poi != null ? voucher.poi.imageList : voucher.imageList;
            ImageRequest.ofApplication(ctx)
                    .load(imageUrl)
                    .placeholder(R.drawable.ic_pic_placeholder_small)
                    .error()
                    .into(image);
            // A new listener is created on each bind and holds this entry, so a click opens the
            // voucher with this row's id.
            vi.setOnClickListener(new VoucherClickListener(this, entry));
        }
        return vi;
    }
}
