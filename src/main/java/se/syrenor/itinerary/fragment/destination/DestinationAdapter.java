/*
 * Backs a list view of destinations with a case-insensitive name filter. The adapter has two
 * inputs, the full list and the filter text, and each setter rebuilds the filtered list from both
 * and then refreshes the view. getCount, getItem, getItemId and getView all index into the
 * filtered list, not the full one. Each row shows the destination's small top image and its name.
 */
package se.syrenor.itinerary.fragment.destination;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.destination.Destination;
import se.syrenor.dto.image.ImageType;
import se.syrenor.itinerary.utils.ImageRequest;

final class DestinationAdapter extends BaseAdapter {

    /**
     * Holds the entries copied from the last setDestinations call, so adding to or removing from
     * the caller's list later has no effect until the next call.
     */
    private final List<Destination> destinations = new ArrayList<>();

    /**
     * Holds the entries of destinations that match filterText, in their original order; only
     * applyFilter rebuilds it.
     */
    private final List<Destination> filteredDestinations = new ArrayList<>();

    /**
     * An empty or null value means no filtering, because TextUtils.isEmpty treats both as empty.
     */
    String filterText = "";

    /**
     * A null list empties the adapter instead of failing. The current filter text is applied
     * again, so a search typed before the data arrived still holds.
     */
    public final void setDestinations(List<Destination> newDestinations) {
        destinations.clear();
        if (newDestinations != null) {
            destinations.addAll(newDestinations);
        }
        applyFilter();
        notifyDataSetChanged();
    }

    public final void setFilterText(String text) {
        filterText = text;
        applyFilter();
        notifyDataSetChanged();
    }

    private void applyFilter() {
        filteredDestinations.clear();
        if (TextUtils.isEmpty(filterText)) {
            filteredDestinations.addAll(destinations);
        }
        else {
            for (Destination destination : destinations) {
                // Lowercases both sides and matches any substring. For example, the filter "Ca"
                // keeps "Mallorca" and "Cancun". Every destination must have a non-null name here.
                if (destination.getName().toLowerCase().contains(filterText.toLowerCase())) {
                    filteredDestinations.add(destination);
                }
            }
        }
    }

    @Override
    public final int getCount() {
        return (filteredDestinations == null) ? 0 : filteredDestinations.size();
    }

    @Override
    public final Object getItem(int position) {
        return filteredDestinations.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return filteredDestinations.get(position).getId();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // position counts rows of the filtered list, the same as in getItem.
        Destination destination = filteredDestinations.get(position);

        // Reuses a recycled row when the list passes one; otherwise inflates a new
        // cell_destination row.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.cell_destination, null);
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        TextView title = (TextView) convertView.findViewById(R.id.text1);
        TextView subTitle = (TextView) convertView.findViewById(R.id.text2);

        // Loads the small top image into the row's image view and shows the small placeholder
        // until it arrives.
        ImageRequest.ofApplication(parent.getContext())
                    .load(destination.getTopImageUrl(ImageType.SMALL))
                    .placeholder(R.drawable.ic_pic_placeholder_small)
                    .error()
                    .into(image);

        title.setText(destination.getName());
        subTitle.setText(destination.getName());

        return convertView;
    }
}
