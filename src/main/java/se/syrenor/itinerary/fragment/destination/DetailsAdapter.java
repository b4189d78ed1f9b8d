/*
 * Feeds label and value rows to the destination details list. setItems replaces the whole content
 * with a copy of the given pairs and refreshes the view. Every row is display-only.
 */
package se.syrenor.itinerary.fragment.destination;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import no.apollo.itinerary.release.R;

import org.apache.http.NameValuePair;

public final class DetailsAdapter extends BaseAdapter {

    private final List<NameValuePair> items = new ArrayList<>();

    /**
     * Copies newItems, so later changes to the caller's collection, such as the details fragment
     * clearing its reused list, do not change what is shown. newItems must not be null.
     */
    public final void setItems(Collection<NameValuePair> newItems) {
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return true;
    }

    /**
     * Every row reports itself as disabled, so a ListView does not deliver taps on rows as item
     * clicks.
     */
    @Override
    public final boolean isEnabled(int position) {
        return false;
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row has the same id, 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the list passes one; otherwise inflates a new cell_detail
        // row.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.cell_detail, null);
        }

        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView value = (TextView) convertView.findViewById(R.id.value);

        name.setText(items.get(position).getName());
        value.setText(items.get(position).getValue());

        return convertView;
    }
}
