/*
 * Presents the trip settings as a fixed sequence of list rows: a name header and the name, a date
 * header with arrival and departure, then a hotel header and the hotel. The row objects are
 * created once in the constructor and kept. bindSettings copies current values from a TripSettings
 * into them and rebuilds the list, and the fragment's listeners call it after each edit. getView
 * picks a layout by row type and fills it from the row.
 */
package se.syrenor.itinerary.fragment.destination2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.hotel.Hotel;
import se.syrenor.itinerary.list.ItineraryAdapter;
import se.syrenor.itinerary.list.item.ClickableTextItem;
import se.syrenor.itinerary.list.item.DateItem;
import se.syrenor.itinerary.list.item.HeaderItem;
import se.syrenor.itinerary.list.item.HotelItem;
import se.syrenor.itinerary.list.item.Item;
import se.syrenor.itinerary.list.item.ItemType;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.itinerary.utils.ViewAnimations;
import se.syrenor.itinerary.utils.DateFormatUtils;
import se.syrenor.itinerary.utils.ImageRequest;

final class DestinationOverviewAdapter extends ItineraryAdapter {

	/**
	 * This is always true as constructed, so the name rows are always shown.
	 */
	private final boolean includeTripName;
	private HeaderItem nameHeader;
	private HeaderItem dateHeader;
	private HeaderItem hotelHeader;
	private ClickableTextItem tripNameItem;
	private DateItem arrivalItem;
	private DateItem departureItem;
	private HotelItem hotelItem;

	public DestinationOverviewAdapter(Context context, TripSettings trip) {
		includeTripName = true;

		// The pattern gives a two-digit day, an abbreviated month name and a four-digit year, and
		// both date rows share it.
		DateFormat dateFormat = DateFormatUtils.createDateFormat(context, "dd MMM yyyy");

		nameHeader = new HeaderItem(context.getString(R.string.destination_name_header));
		dateHeader = new HeaderItem(context.getString(R.string.destination_overview_date_header));
		hotelHeader = new HeaderItem(context.getString(R.string.destination_overview_hotel_header));

		tripNameItem = new ClickableTextItem(trip.getTripName());
		// Each editable row carries a TripField tag, so the fragment's click handling knows which
		// editor to open.
		tripNameItem.tag = TripField.TRIP_NAME;

		Date arrivalDate = trip.getStartDate();
		String arrivalNotSetText = context.getString(R.string.start_date_not_set_label);
		String arrivalSetText = context.getString(R.string.start_date_set_label);
		arrivalItem = new DateItem(dateFormat, arrivalNotSetText, arrivalSetText);
		arrivalItem.setDate(arrivalDate);
		arrivalItem.tag = TripField.ARRIVAL;

		Date departureDate = trip.getEndDate();
		String departureNotSetText = context.getString(R.string.end_date_not_set_label);
		String departureSetText = context.getString(R.string.end_date_set_label);
		departureItem = new DateItem(dateFormat, departureNotSetText, departureSetText);
		departureItem.setDate(departureDate);
		departureItem.tag = TripField.DEPARTURE;

		Hotel hotel = trip.hotel;
		hotelItem = new HotelItem(context.getString(R.string.add_hotel));
		hotelItem.hotel = hotel;
		hotelItem.tag = TripField.HOTEL;

		// The constructor ends by binding, so the adapter holds its rows before the list is first
		// attached.
		bindSettings(trip);
	}

	/**
	 * The same row objects are reused on every call, so tags and sticky flags set on them survive
	 * a rebind. Only their values and the list itself are replaced.
	 */
	public void bindSettings(TripSettings trip) {
		arrivalItem.setDate(trip.getStartDate());
		departureItem.setDate(trip.getEndDate());
		hotelItem.hotel = trip.hotel;

		// A capacity of 7 matches the full row count: two name rows plus five date and hotel rows.
		List<Item> items = new ArrayList<Item>(7);
		if (includeTripName) {
			tripNameItem.text = trip.getTripName();
			items.add(nameHeader);
			items.add(tripNameItem);
		}

		items.add(dateHeader);
		items.add(arrivalItem);
		items.add(departureItem);
		items.add(hotelHeader);
		items.add(hotelItem);

		setItems(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item = getItemAt(position);
		ItemType type = getItemType(position);

		// Each case inflates its layout only when no view is passed in for reuse, and otherwise
		// just looks up and fills its child views.
		View view = convertView;
		switch (type) {
		case HEADER:
			if (view == null) {
				view = View.inflate(parent.getContext(), R.layout.list_header, null);
			}

			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText(item.getTitle());
			break;

		case HOTEL_UNSPECIFIED:
			if (view == null) {
				view = View.inflate(parent.getContext(), R.layout.cell_text_and_state, null);
			}

			TextView text1 = (TextView) view.findViewById(R.id.text1);
			TextView text2 = (TextView) view.findViewById(R.id.text2);

			// A sticky row plays a bounce on its value text once. Clearing the flag first stops
			// later redraws of the same row from bouncing again.
			if (item.sticky) {
				item.sticky = false;
				ViewAnimations.createBounceAnimation(text2).start();
			}

			text1.setText(item.getTitle());
			text2.setText(item.getSubtitle());
			break;

		case HOTEL_SPECIFIED:
			if (view == null) {
				view = View.inflate(parent.getContext(), R.layout.cell_hotel, null);
				// The hotel cell's radio button is hidden right after inflation, so the overview
				// shows the chosen hotel without a selection control.
				view.findViewById(R.id.radioButton).setVisibility(View.GONE);
			}

			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			TextView hotelNameText = (TextView) view.findViewById(R.id.text1);
			hotelNameText.setText(item.getTitle());
			ImageRequest.ofApplication(parent.getContext())
					.load(item.getImageUrl())
					.placeholder(R.drawable.ic_pic_placeholder_small)
					.error()
					.into(imageView);
			break;

		// Date rows share the text-and-state cell with the unspecified hotel row and handle the
		// sticky flag the same way.
		case DATE:
			if (view == null) {
				view = View.inflate(parent.getContext(), R.layout.cell_text_and_state, null);
			}

			TextView date1 = (TextView) view.findViewById(R.id.text1);
			TextView date2 = (TextView) view.findViewById(R.id.text2);

			if (item.sticky) {
				item.sticky = false;
				ViewAnimations.createBounceAnimation(date2).start();
			}

			date1.setText(item.getTitle());
			date2.setText(item.getSubtitle());
			break;

		case CLICKABLE_TEXT:
			if (view == null) {
				view = View.inflate(parent.getContext(), R.layout.cell_text, null);
			}

			TextView tripNameText = (TextView) view.findViewById(R.id.text1);
			tripNameText.setText(item.getTitle());
			break;

		default:
			// Any row type not handled here fails at once instead of drawing an empty cell.
			throw new IllegalArgumentException("Unknown type: " + type);
		}

		return view;
	}
}
