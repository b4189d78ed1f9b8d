/*
 * Turns one hotel into a flat list of typed items and draws each item as a list cell. The
 * constructor builds the items in display order: address, phone, then two distances and seven
 * yes/no facilities when the hotel has practicalities, then a more-about entry and a final
 * untitled header. getView picks a layout by item type and fills it. It wires the map button to
 * the caller's listener, the call button to PhoneClickListener and the more-about button to
 * WebsiteClickListener, which read hotel and tracker through the adapter's package-visible fields.
 */
package se.syrenor.itinerary.fragment.hotel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.hotel.Hotel;
import se.syrenor.dto.hotel.Practicalities;
import se.syrenor.itinerary.list.ItineraryAdapter;
import se.syrenor.itinerary.list.item.AddressItem;
import se.syrenor.itinerary.list.item.ContactItem;
import se.syrenor.itinerary.list.item.DistanceItem;
import se.syrenor.itinerary.list.item.HeaderItem;
import se.syrenor.itinerary.list.item.Item;
import se.syrenor.itinerary.list.item.ItemType;
import se.syrenor.itinerary.list.item.MoreAboutItem;
import se.syrenor.itinerary.list.item.PracticalityItem;
import se.syrenor.itinerary.tracking.Tracker;

public final class HotelAdapter extends ItineraryAdapter {

    private HeaderItem addressHeader;
    private HeaderItem phoneHeader;
    private HeaderItem practicalitiesHeader;
    private HeaderItem moreAboutHeader;

    private List<PracticalityItem> practicalityItems = new ArrayList<>();
    private AddressItem addressItem;
    private ContactItem callItem;
    private MoreAboutItem moreAboutItem;
    private DistanceItem beachDistanceItem;
    private DistanceItem centerDistanceItem;

    /**
     * Supplied by the caller and attached to the show-on-map button of the address cell; the
     * adapter does not handle that click itself.
     */
    private final View.OnClickListener clickListener;

    /**
     * Read by PhoneClickListener at tap time and by the contact and more-about cells each time
     * they are drawn.
     */
    Hotel hotel;
    final Tracker tracker;
    
    /**
     * Constructs a hotel adapter
     * 
     * @param hotel - hotel
     */
    public HotelAdapter(Context context, Hotel hotel, View.OnClickListener clickListener, Tracker tracker) {
        this.clickListener = clickListener;
        
        this.hotel = hotel;
        addressHeader = new HeaderItem(context.getString(R.string.hotel_info_address_header));
        phoneHeader = new HeaderItem(context.getString(R.string.hotel_info_phone_header));
        practicalitiesHeader = new HeaderItem(context.getString(R.string.hotel_info_practicalities_header));
        moreAboutHeader = new HeaderItem(context.getString(R.string.more_about_the_hotel));
        addressItem = new AddressItem(hotel.getName(), hotel.getAddress());
        // The phone number is fixed into this title once, here; the contact cell re-reads the
        // number on each draw to decide whether to show this title at all.
        callItem = new ContactItem(context.getString(R.string.btn_call) + " (" + hotel.getPhoneNumber() + ")");
        moreAboutItem = new MoreAboutItem("Test");
        
        Practicalities practicalities = hotel.getPracticalities();
        // Distance and facility items are created only when practicalities exist; the same check
        // below keeps them out of the list otherwise.
        if (practicalities != null) {
            // Distances keep the text form of the stored value and the DISTANCE cell appends m, so
            // a value of 250 shows as 250m.
            beachDistanceItem = new DistanceItem(context.getString(R.string.distance_to_beach),String.valueOf(practicalities.distanceToBeach));
            centerDistanceItem = new DistanceItem(context.getString(R.string.distance_to_center),String.valueOf(practicalities.distanceToCenter));
            
            practicalityItems.add(new PracticalityItem(context.getString(R.string.beachside), practicalities.isLocatedAtBeach));
            practicalityItems.add(new PracticalityItem(context.getString(R.string.pool), practicalities.hasPool));
            practicalityItems.add(new PracticalityItem(context.getString(R.string.internet_in_room), practicalities.hasInternetInRoom));
            practicalityItems.add(new PracticalityItem(context.getString(R.string.airconditioning), practicalities.hasAirConditioning));
            practicalityItems.add(new PracticalityItem(context.getString(R.string.gym), practicalities.hasGym));
            practicalityItems.add(new PracticalityItem(context.getString(R.string.elevator), practicalities.hasElevator));
            practicalityItems.add(new PracticalityItem(context.getString(R.string.internet_at_hotel), practicalities.hasCommonAreaInternet));            
        }
        
        // 9 is only the starting capacity. With practicalities the list holds 17 items: 4 for
        // address and phone, 3 for the header and distances, 7 facilities and 3 closing items.
        // Without them it holds 7.
        List<Item> items = new ArrayList<>(9);
        items.add(addressHeader);
        items.add(addressItem);
        items.add(phoneHeader);
        items.add(callItem);

        if (this.hotel.getPracticalities() != null) {
            items.add(practicalitiesHeader);
            items.add(beachDistanceItem);
            items.add(centerDistanceItem);
            items.addAll(practicalityItems);
        }
        items.add(moreAboutHeader);
        items.add(moreAboutItem);        
        // A closing header with no title, drawn by the HEADER case with the list_header layout
        // like the others.
        items.add(new HeaderItem());
        setItems(items);
        
        // tracker is read by the click listeners only when a button is tapped, after construction
        // has finished.
        this.tracker = tracker;
    }
    
    // ---------------------------------------------------------------------------------------------
    // Overrides ItineraryAdapter
    // ---------------------------------------------------------------------------------------------

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View view = null;
        
        Item item = getItemAt(position);
        ItemType type = getItemType(position);
        Context context = parent.getContext();

        switch (type) {
            case HEADER:
                // v is reused without checking which layout it came from; the id lookups in each
                // case assume it was inflated for the same item type.
                view = v;
                if (view == null) {
                    view = View.inflate(context, R.layout.list_header, null);
                }
                ((TextView) view.findViewById(R.id.text)).setText(item.getTitle());
                return view;
    
            case ADDRESS:
                View currentView = v;
                if (currentView == null) {
                    currentView = View.inflate(context, R.layout.cell_address, null);
                }
                
                Button showOnMapButton = (Button) currentView.findViewById(R.id.show_on_map_button);
                TextView nameView = ((TextView) currentView.findViewById(R.id.text1));
                TextView addressView = ((TextView) currentView.findViewById(R.id.text2));
                nameView.setText(item.getTitle());
                addressView.setText(item.getSubtitle());
                showOnMapButton.setOnClickListener(clickListener);
                return currentView;
            
            case CONTACT:
                View contactView = v;
                if (contactView == null) {
                    contactView = View.inflate(context, R.layout.cell_call_hotel, null);
                }
                
                Button callHotelButton = (Button) contactView.findViewById(R.id.call_button);
                // TextUtils.isEmpty treats null and empty alike: such a number disables the button
                // and swaps in the no-number text, while a number such as 555 keeps the title Call
                // (555).
                boolean hasPhoneNumber = !TextUtils.isEmpty(hotel.getPhoneNumber());
                callHotelButton.setEnabled(hasPhoneNumber);
                
                if (callHotelButton.isEnabled()) {
                    callHotelButton.setText(item.getTitle());
                } else {
                    callHotelButton.setText(context.getString(R.string.no_phonenumber));
                }
                // A new listener is set on every draw, replacing the one on a recycled view; a
                // disabled button does not deliver clicks.
                callHotelButton.setOnClickListener(new PhoneClickListener(this));
                
                return contactView;
            
            case DISTANCE:
                View distanceView = v;
                if (distanceView == null) {
                    distanceView = View.inflate(context, R.layout.cell_distance, null);
                }
                
                ((TextView) distanceView.findViewById(R.id.name)).setText(item.getTitle());
                ((TextView) distanceView.findViewById(R.id.value)).setText(item.getSubtitle() + "m");
                return distanceView;
            
            case PRACTICALITY:
                view = v;
                if (view == null) {
                    view = View.inflate(context, R.layout.cell_practicality, null);
                }
                ((TextView) view.findViewById(R.id.name)).setText(item.getTitle());
                ImageView imageView = (ImageView) view.findViewById(R.id.checkmark);
                PracticalityItem practicalityItem = (PracticalityItem) item;
                // INVISIBLE rather than GONE keeps the checkmark's space, so rows with and without
                // a check line up the same.
                imageView.setVisibility(practicalityItem.positive ? View.VISIBLE : View.INVISIBLE);
                return view;
            case MORE_ABOUT:
                // The website link is read from the hotel on each draw and handed, with the
                // parent's context, to a new listener that opens it.
                final String apolloWebsite = hotel.getApolloWebsite();
                View moreAboutView = v;
                if (moreAboutView == null) {
                    moreAboutView = View.inflate(context, R.layout.cell_more_about_hotel, null);
                }
                Button aboutButton = ((Button) moreAboutView.findViewById(R.id.about_button));
                aboutButton.setOnClickListener(new WebsiteClickListener(this, apolloWebsite, context));
                return moreAboutView;
    
            default:
                // A type without a case here throws instead of returning no view.
                throw new IllegalArgumentException("Unknown type: " + type);
        }
    }

}
