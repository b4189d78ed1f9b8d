/*
 * Renders the hotel picker's rows, which come in three kinds: section headers, hotels with a name
 * and thumbnail, and the unspecified-hotel choice. The hotel given at construction stands in
 * whenever a position is asked for with no hotel.
 */
package se.syrenor.itinerary.fragment.hotel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collection;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.hotel.Hotel;
import se.syrenor.itinerary.list.ItineraryAdapter;
import se.syrenor.itinerary.list.item.HotelItem;
import se.syrenor.itinerary.list.item.Item;
import se.syrenor.itinerary.list.item.ItemType;
import se.syrenor.itinerary.utils.ImageRequest;

final class HotelListAdapter extends ItineraryAdapter {
    /**
     * Fallback for getPosition; HotelListFragment passes its unspecified hotel here.
     */
    private final Hotel hotel;

    public HotelListAdapter(final Hotel hotel, final Collection<Item> hotels) {
        super(hotels);
        this.hotel = hotel;
    }

    public int getPosition(Hotel hotel) {
        int pos;

        // A null hotel means nothing has been chosen, so the fallback's row is looked up instead;
        // with no selection, the unspecified-hotel row is the one that gets checked. The lookup
        // builds a fresh HotelItem and relies on its equality to find the match in items.
        if (hotel != null) {
            pos = items.indexOf(new HotelItem(hotel));
        } else {
            pos = items.indexOf(new HotelItem(this.hotel));
        }

        return pos;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A recycled view is filled in without being inflated again, so it is assumed to come from
        // the layout of the same row type; the id lookups below depend on that.
        View view = convertView;
        final Item item = getItemAt(position);
        final ItemType type = getItemType(position);

        switch (type) {
            case HEADER:
                if (view == null) {
                    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    view = inflater.inflate(R.layout.list_header, null);
                }
                final TextView headerText = (TextView) view.findViewById(R.id.text);
                headerText.setText(item.getTitle());
                break;
            case HOTEL_SPECIFIED:
                if (view == null) {
                    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    view = inflater.inflate(R.layout.cell_hotel, null);
                }

                final ImageView imageView = (ImageView) view.findViewById(R.id.image);
                final TextView titleText = (TextView) view.findViewById(R.id.text1);
                titleText.setText(item.getTitle());

                // The small placeholder fills the cell until the item's image is loaded.
                ImageRequest.ofApplication(parent.getContext())
                    .load(item.getImageUrl())
                    .placeholder(R.drawable.ic_pic_placeholder_small)
                    .error()
                    .into(imageView);
                break;
            case HOTEL_UNSPECIFIED:
                if (view == null) {
                    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    view = inflater.inflate(R.layout.cell_hotel_unspecified, null);
                }

                final TextView unspecifiedText = (TextView) view.findViewById(R.id.text);
                unspecifiedText.setText(item.getTitle());
                break;
            default:
                // Reached only for a type that has no case here, which fails at once rather than
                // returning no view.
                throw new IllegalArgumentException("Unknown type: " + type);
        }
        return view;
    }
}
