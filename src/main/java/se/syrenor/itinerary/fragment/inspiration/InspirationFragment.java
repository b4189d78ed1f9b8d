/*
 * Shows one inspiration card: a one-line header, an image and a coloured strip with an icon, whose
 * style and tap action depend on the item type. newInstance packs the item's title, subtitle,
 * image URL and type, plus the row id and destination, into the argument bundle. onCreate reads
 * them back into fields, and onCreateView builds the card from those fields. The id and
 * destination fields are package-visible so that the click listeners can read them when the card
 * is tapped.
 */
package se.syrenor.itinerary.fragment.inspiration;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.apollo.itinerary.release.R;
import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.list.item.Item;
import se.syrenor.itinerary.list.item.ItemType;
import se.syrenor.itinerary.utils.ImageRequest;
import se.syrenor.view.storage.utils.RowModels.PoiRow;

public final class InspirationFragment extends Fragment {

	/**
	 * Row id given to newInstance; it stays 0 when the fragment has no arguments, because it is
	 * filled only in onCreate.
	 */
	long id;
	Destination destination;
	
	
	private String title;
	private String subtitle;
	private String imageUrl;
	private ItemType type;

	/**
	 * Use this factory method to create a new instance of this fragment using the provided parameters.
	 */
	public static InspirationFragment newInstance(Context context, Item item, long rowId, Destination destination) {

		InspirationFragment fragment = new InspirationFragment();
		Bundle args = new Bundle();
		// Keys param0 to param5 must match the ones read back in onCreate. param2 is filled
		// below.
		args.putString("param0", item.getTitle());
		args.putString("param1", item.getSubtitle());
		args.putSerializable("param3", item.getType());
		args.putLong("param4", rowId);
		args.putParcelable("param5", destination);

		// When the item has no image URL, the image comes from the imageWide field of a PoiRow
		// loaded with the same rowId.
		if (item.getImageUrl() != null) {
			args.putString("param2", item.getImageUrl());
		} else {
			PoiRow poiRow = new PoiRow(context, rowId);
			args.putString("param2", poiRow.imageWide);
		}

		// Arguments stay with the fragment, so onCreate can restore the fields after the system
		// recreates the fragment through the empty constructor.
		fragment.setArguments(args);
		return fragment;
	}

	public InspirationFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Bundle args = getArguments();

		// Without arguments, every field keeps its default: the strings, type and destination stay
		// null and id stays 0.
		if (args != null) {
			title = args.getString("param0");
			subtitle = args.getString("param1");
			imageUrl = args.getString("param2");
			type = (ItemType) args.getSerializable("param3");
			id = args.getLong("param4");
			destination = args.getParcelable("param5");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View v = inflater.inflate(R.layout.cell_inspiration_recommended, container, false);

		TextView header = (TextView) v.findViewById(R.id.header);
		ImageView image = (ImageView) v.findViewById(R.id.image);
		LinearLayout colorLayout = (LinearLayout) v.findViewById(R.id.inspiration_color);
		ImageView iconPlaceholder = (ImageView) v.findViewById(R.id.icon_placeholder);

		// Each of the four listed types sets the strip colour, the icon and a click listener, and
		// only HOTEL_ACTIVITY also turns the header text white. Any other type leaves the card
		// unstyled and with no click listener.
		switch (type) {
		case HOTEL_ACTIVITY:
			colorLayout.setBackgroundColor(getResources().getColor(R.color.transparent_header_hotel_activity_bg));
			header.setTextColor(getResources().getColor(R.color.background_white));
			iconPlaceholder.setImageResource(R.drawable.ic_activities);
			v.setOnClickListener(new HotelActivityClickListener(this));
			break;
		case EXCURSION_PROMO:
			colorLayout.setBackgroundColor(getResources().getColor(R.color.transparent_header_excursion_bg));
			iconPlaceholder.setImageResource(R.drawable.ic_excursions_small);
			v.setOnClickListener(new ExcursionClickListener(this));
			break;
		case EXPERIENCE:
			colorLayout.setBackgroundColor(getResources().getColor(R.color.transparent_header_experience_bg));
			iconPlaceholder.setImageResource(R.drawable.ic_experiences_small);
			v.setOnClickListener(new OpenExperiencesListener(this));
			break;
		case RESTAURANT:
			colorLayout.setBackgroundColor(getResources().getColor(R.color.transparent_header_restaurant_bg));
			iconPlaceholder.setImageResource(R.drawable.ic_restaurant_small);
			v.setOnClickListener(new OpenRestaurantListener(this));
			break;
		default:
			break;
		}
		
		// Loads imageUrl into the image view, with the small placeholder drawable given as the
		// placeholder.
		ImageRequest.ofApplication(v.getContext())
			.load(imageUrl)
			.placeholder(R.drawable.ic_pic_placeholder_small)
			.error()
			.into(image);

		// Long titles are cut to a single line that ends in an ellipsis.
		header.setEllipsize(TextUtils.TruncateAt.END);
		header.setMaxLines(1);
		header.setText(title);

		return v;
	}

}
