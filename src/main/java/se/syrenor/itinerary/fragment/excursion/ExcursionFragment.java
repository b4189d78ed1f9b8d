package se.syrenor.itinerary.fragment.excursion;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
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
import se.syrenor.itinerary.utils.ImageRequest;
import se.syrenor.view.storage.utils.RowModels.ExcursionRow;
import se.syrenor.view.storage.utils.helpers.ExcursionRowFactory;

/**
 * Presents details for a single, specific excursion, including the ability to
 * book it.
 */
public final class ExcursionFragment extends BaseFragment
{
    /**
     * This hook to the hosting activity helps starting a new booking fragment
     */
    ExcursionActionListener listener;
    /**
     * The id of this excursion
     */
    String excursionId;
    /**
     * The code for this excursion, used to generate the local request URL
     */
    private String excursionCode;
    /**
     * The phone number of the seller, if any
     */
    String phoneNumber;
    /**
     * This reference holds the excursion information from the database
     */
    ExcursionRow excursion;
    /**
     * This flag determines whether the current {@link Excursion} is favourite
     * or not
     */
    boolean favourite;

    /**
     * Checks whether a particular {@link Excursion} row {@link ExcursionRow} has a
     * {@code BookingUrl} associated with it in order to determine if it is
     * eligible for online booking.
     * 
     * @param row The {@link ExcursionRow} to check.
     * @return Returns true if it has {@code BookingUrl}, false otherwise.
     */
    static boolean hasBookingUrl(ExcursionRow row) {
        // A null row, a null URL and an empty URL all mean there is no web booking.
        return row != null &&
                row.bookingUrl != null &&
                !row.bookingUrl.isEmpty();
    }

    /**
     * Creates a new instance of this {@link Fragment} presenting data from an
     * {@link ExcursionRow} with the specified code. The excursion's details will
     * be read from the provider.
     * 
     * @param excursionId
     *            The excursion code that this fragment will show
     * @param phoneNumber
     *            The phone number of the seller, if any, for this excursion
     */
    public static ExcursionFragment newInstance(String excursionId, String phoneNumber)
    {
        // Uses the same argument keys as ExcursionBookingFragment and the same keys read in
        // onCreate.
        ExcursionFragment f = new ExcursionFragment();
        Bundle args = new Bundle();
        args.putString("EXCURSION", excursionId);
        args.putString("PHONE_NUMBER", phoneNumber);
        f.setArguments(args);
        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        excursionId = getArguments().getString("EXCURSION");
        phoneNumber = getArguments().getString("PHONE_NUMBER");
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The host must implement ExcursionActionListener, because both booking buttons go
            // through it. The exception is rethrown with the host's name in the message.
            this.listener = (ExcursionActionListener) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement IExcursion");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        String imageUrl, description;
        final View view = inflater.inflate(R.layout.fragment_excursion, null);
        excursion = ExcursionRowFactory.createExcursionRow(getActivity(), excursionId);
        // The row's name serves both as the header title and as the screen URI path segment.
        excursionCode = excursion.name;
        favourite = excursion.favourite;
        imageUrl = excursion.imageWide;
        description = excursion.description;
        // Setup header
        Context context = getActivity();
        View header = view.findViewById(R.id.header);
        TextView headerTitleTextView = (TextView) header.findViewById(R.id.header_title_text1);
        ImageView headerImageView = (ImageView) header.findViewById(R.id.image);
        ImageRequest.ofApplication(context).load(imageUrl).into(headerImageView);
        headerTitleTextView.setText(excursionCode);
        // Setup the body
        ((TextView) view.findViewById(R.id.infoheader).findViewById(R.id.text))
                .setText(getString(R.string.excursion_info_header));

        // Without a booking URL the whole booking block is hidden, including the web button, so
        // WebBookClickListener is never attached.
        if (hasBookingUrl(excursion))
        {
            TextView timeInfoTextView = (TextView) view.findViewById(R.id.time_info_view);
            String timeInfoText = excursion.timeDescription;
            // The time and duration are combined. "09:00" and "3 h" give "09:00 (3 h)". An empty
            // time gives "3 h", and an empty duration leaves "09:00". timeDescription must not be
            // null here.
            if (timeInfoText.length() > 0 && !"".equals(excursion.durationDescription))
                timeInfoText += " (" + excursion.durationDescription + ")";
            else if (timeInfoText.length() == 0)
                timeInfoText += excursion.durationDescription;
            timeInfoTextView.setText(timeInfoText);
            ((TextView) view.findViewById(R.id.price_info_view)).setText(excursion.priceDescription);

            // productSegments must be non-null here, unlike in the list cell, which checks for
            // null.
            boolean showFamilyBookingText = excursion.productSegments.contains("Family");
            ((TextView) view.findViewById(R.id.suitability_header_view)).setVisibility(showFamilyBookingText? View.VISIBLE : View.GONE);
            ((ImageView) view.findViewById(R.id.family_segment_image_view)).setVisibility(showFamilyBookingText? View.VISIBLE : View.GONE);
            TextView viatorBookingTextView = (TextView) view.findViewById(R.id.suitability_info_view);
            viatorBookingTextView.setVisibility(showFamilyBookingText? View.VISIBLE : View.GONE);
            viatorBookingTextView.setText(getText(R.string.excursion_family));
            String language = excursion.languageDescription;
            ((TextView) view.findViewById(R.id.language_header_view)).setVisibility(language != null && !language.isEmpty()? View.VISIBLE : View.GONE);
            TextView languageTextView = (TextView) view.findViewById(R.id.language_info_view);
            languageTextView.setVisibility(language != null && !language.isEmpty()? View.VISIBLE : View.GONE);
            languageTextView.setText(language);

            Button bookButton = (Button) view.findViewById(R.id.book_web_button);
            bookButton.setOnClickListener(new WebBookClickListener(this));
        }
        else
        {
            LinearLayout bookingInfoLinearLayout = (LinearLayout) view.findViewById(R.id.booking_info_view);
            bookingInfoLinearLayout.setVisibility(View.GONE);
        }
        // Description
        ((TextView) view.findViewById(R.id.description)).setText(description);
        // Booking

        Button callButton = (Button) view.findViewById(R.id.call_button);
        callButton.setText(getString(R.string.book));
        // Enabled by either a phone number or a booking URL. CallButtonListener prefers the URL
        // when both exist.
        callButton.setEnabled(!TextUtils.isEmpty(phoneNumber) || excursion != null && !TextUtils.isEmpty(excursion.bookingUrl));
        callButton.setOnClickListener(new CallButtonListener(this));

        // Favourite
        ImageButton imageButton = (ImageButton)view.findViewById(R.id.favourite_button);
        // The icon reflects the flag read from the database at view creation.
        // FavouriteClickListener flips it.
        imageButton.setImageResource(favourite? R.drawable.ic_favourite_big_active : R.drawable.ic_favourite_big_inactive);
        imageButton.setOnClickListener(new FavouriteClickListener(this, imageButton));
        // Done
        return view;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        setTitleRes(R.string.title_excursion);
        Uri.Builder uriBuilder = getTracker().buildPath(getTrip().settings.destination.getName());
        uriBuilder.appendEncodedPath("excursions");
        // Builds <destination screen>/excursions/<name>, the name encoded as one segment.
        uriBuilder.appendPath(excursionCode);

        sendView(uriBuilder);
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        // Releases the host taken in onAttach. Booking clicks need it to be set again first.
        listener = null;
    }

}
