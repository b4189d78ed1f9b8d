/*
 * Shows the details of one hotel activity and lets the user book it or mark it as a favourite.
 * onAttach requires the host activity to implement HotelActivityBookingListener and keeps it until
 * onDetach. onCreateView loads the row for rowId and fills the header, description, price and
 * buttons. HotelActivityClickListener and FavouriteClickListener read and change the
 * package-private fields, so the row and favourite flag must be loaded before either runs.
 * canBookOnline decides both what onCreateView shows and which route the book button takes.
 */
package se.syrenor.itinerary.fragment.hotelactivity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.prefs.PreferenceHelper;
import se.syrenor.itinerary.utils.ImageRequest;
import se.syrenor.view.storage.utils.RowModels.HotelActivityRow;
import se.syrenor.view.storage.utils.helpers.HotelActivityRowFactory;

public final class HotelActivityFragment extends BaseFragment {

    private static final String HOTEL_ACTIVITY_ROW_ID = "HOTEL_ACTIVITY_ROW_ID";
    private static final String PHONE_NUMBER = "PHONE_NUMBER";
    /**
     * Read from arguments in onCreate; it is also the id appended to the item URI when the
     * favourite flag is stored.
     */
    String rowId;
    /**
     * Starts from the loaded row and is flipped and stored by FavouriteClickListener; the row
     * object itself is not changed.
     */
    boolean favourite;
    HotelActivityRow row;
    private String activityId;
    String phoneNumber;
    /**
     * Set in onAttach and cleared in onDetach; HotelActivityClickListener calls it to open online
     * booking.
     */
    HotelActivityBookingListener listener;

    public static HotelActivityFragment newInstance(String rowId, String phoneNumber) {
        HotelActivityFragment fragment = new HotelActivityFragment();
        Bundle args = new Bundle();
        args.putString(HOTEL_ACTIVITY_ROW_ID, rowId);
        args.putString(PHONE_NUMBER, phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rowId = getArguments().getString(HOTEL_ACTIVITY_ROW_ID);
        phoneNumber = getArguments().getString(PHONE_NUMBER);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (HotelActivityBookingListener) activity;
        }
        catch (ClassCastException e) {
            // A host that does not implement the interface fails at attach time rather than on the
            // first book click.
            throw new ClassCastException(activity.toString() + " must implement IHotelActivity");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_activity, null);
        // The row is rebuilt each time the view is created, so favourite is reset from it and not
        // kept from an earlier view.
        row = HotelActivityRowFactory.createHotelActivityRow(getActivity(), rowId);
        activityId = row.name;
        favourite = row.favourite;

        String imageUri = row.imageWide;
        String descriptionText = row.description;

        // Populate header view
        final FragmentActivity context = getActivity();
        View headerView = view.findViewById(R.id.header);
        TextView headerTitle = (TextView) headerView.findViewById(R.id.header_title_text1);
        ImageView headerImage = (ImageView) headerView.findViewById(R.id.image);

        ImageRequest.ofApplication(context)
                    .load(imageUri)
                    .into(headerImage);

        headerTitle.setText(activityId);

        ((TextView) view.findViewById(R.id.infoheader).findViewById(R.id.text)).setText(getString(R.string.hotel_activity_info_header));

        // Price text appears only when the book button would go to online booking; otherwise the
        // whole booking info block is hidden.
        if (canBookOnline(row)) {
            ((TextView) view.findViewById(R.id.price_info_view)).setText(row.priceDescription);
        }
        else {
            ((LinearLayout)view.findViewById(R.id.booking_info_view)).setVisibility(View.GONE);
        }

        ((TextView) view.findViewById(R.id.description)).setText(descriptionText);

        Button button = (Button) view.findViewById(R.id.call_button);
        button.setText(getString(R.string.book));

        // The button is enabled when either route exists: a phone number or online booking, as
        // the click handler picks them.
        boolean canCallOrBook = !TextUtils.isEmpty(phoneNumber) ||
                                canBookOnline(row);

        button.setEnabled(canCallOrBook);
        button.setOnClickListener(new HotelActivityClickListener(this));

        ImageButton favouriteButton = (ImageButton) view.findViewById(R.id.favourite_button);
        favouriteButton.setImageResource(favourite ? R.drawable.ic_favourite_big_active : R.drawable.ic_favourite_big_inactive);

        // The button is passed in so the listener can swap its icon after toggling.
        favouriteButton.setOnClickListener(new FavouriteClickListener(this, favouriteButton));

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.title_hotel_activity);

        Uri.Builder builder = getTracker().buildPath(getTrip().settings.destination.getName());
        builder.appendEncodedPath("hotel activities");
        // activityId goes in encoded as one segment, and it is null until the view has been built.
        builder.appendPath(activityId);
        sendView(builder);
    }

    /**
     * Returns true only when the web booking preference is on (default false) and the row has a
     * non-empty booking URL. A null row, a null URL or an empty URL gives false.
     */
    boolean canBookOnline(HotelActivityRow row) {
        final Context context = getContext();
        return PreferenceHelper.getBooleanPref(context, "WEB_BOOKING_ENABLED", false)
               && (row != null && row.bookingUrl != null && !row.bookingUrl.isEmpty());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the fragment from holding on to a detached activity.
        listener = null;
    }
}
