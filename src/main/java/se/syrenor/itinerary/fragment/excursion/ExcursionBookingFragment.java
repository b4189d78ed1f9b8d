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
import android.widget.LinearLayout;
import android.widget.TextView;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.ExcursionBookingWebViewActivity;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.view.ApolloStepperView;
import se.syrenor.view.storage.utils.RowModels.ExcursionRow;
import se.syrenor.view.storage.utils.helpers.ExcursionRowFactory;

/**
 * Presents the booking options for a single, specific excursion.
 */
public final class ExcursionBookingFragment extends BaseFragment
{

    /**
     * The code for this excursion
     */
    private String excursionId, excursionCode;
    /**
     * The phone number of the seller, if any
     */
    String phoneNumber;
    /*
     * These hold the number of adults, children and infants to book
     */
    ApolloStepperView adultsStepper, childrenStepper, infantStepper;
    /**
     * This reference holds the Excursion information from the database
     */
    ExcursionRow excursion;

    /**
     * Creates a new instance of this {@link Fragment} presenting data from an
     * {@link Excursion} with the specified code. The excursion's details will
     * be read from the provider.
     * 
     * @param excursionId
     *            The excursion id that this fragment will show
     * @param phoneNumber
     *            The phone number of the seller, if any, for this excursion
     */
    public static ExcursionBookingFragment newInstance(String excursionId, String phoneNumber)
    {
        // The keys "EXCURSION" and "PHONE_NUMBER" must match the keys read in onCreate.
        ExcursionBookingFragment f = new ExcursionBookingFragment();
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
        // phoneNumber may be null or empty. Each use below checks for that before it shows or
        // dials it.
        phoneNumber = getArguments().getString("PHONE_NUMBER");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View view = inflater.inflate(R.layout.fragment_excursion_booking, container, false);
        // The row is loaded on each view creation. excursionCode takes the row's name and later
        // becomes a path segment of the screen URI, so it is null until this runs.
        excursion = ExcursionRowFactory.createExcursionRow(getActivity(), excursionId);
        excursionCode = excursion.name;
        // Web booking
        // Setup header
        ((TextView) view.findViewById(R.id.booking_web_header).findViewById(R.id.text))
                .setText(getString(R.string.excursion_booking_web_header));
        // Description
        TextView webBookingDescriptionTextView = (TextView) view.findViewById(R.id.booking_web_description);
        webBookingDescriptionTextView.setText(getText(R.string.web_booking_description));
        TextView phoneBookingDescriptionTextView = (TextView) view.findViewById(R.id.booking_phone_description);
        phoneBookingDescriptionTextView.setText(getText(R.string.phone_booking_description));

        LinearLayout phoneBookingSegment = (LinearLayout)view.findViewById(R.id.phone_booking_segment);
        // The phone section shows only when there is a non-empty number.
        phoneBookingSegment.setVisibility(phoneNumber != null && !phoneNumber.isEmpty()? View.VISIBLE : View.GONE);

        // stepper view
        adultsStepper = (ApolloStepperView) view.findViewById(R.id.adults_stepper_view);
        adultsStepper.setStepperTitle(getString(R.string.stepper_adults_title));
        // The defaults are one adult, no children and no infants. The web button needs adults plus
        // children to be at least 1, so booking works without touching the steppers.
        adultsStepper.setValue(1);
        childrenStepper = (ApolloStepperView) view.findViewById(R.id.children_stepper_view);
        childrenStepper.setStepperTitle(getString(R.string.stepper_children_title));
        childrenStepper.setValue(0);
        infantStepper = (ApolloStepperView) view.findViewById(R.id.infant_stepper_view);
        infantStepper.setStepperTitle(getString(R.string.stepper_infant_title));
        infantStepper.setValue(0);
        // Web booking button
        final Context context = getActivity();
        Button webBookingButton = (Button) view.findViewById(R.id.book_web_button);
        // The listener reads the steppers and the row at click time, so the URL gets the values
        // shown when the button is pressed.
        webBookingButton.setOnClickListener(new WebBookingClickListener(this, context));
        // Phone booking
        // Setup header
        ((TextView) view.findViewById(R.id.booking_phone_header).findViewById(R.id.text))
                .setText(getString(R.string.excursion_booking_phone_header));

        Button phoneBookingButton = (Button)view.findViewById(R.id.book_phone_button);
        phoneBookingButton.setText(getString(R.string.book));
        // The button is disabled without a number. Only an enabled button gets the number in its
        // label, as the btn_call text followed directly by "(number)" with no space.
        phoneBookingButton.setEnabled(!TextUtils.isEmpty(phoneNumber));
        if (phoneBookingButton.isEnabled())
            phoneBookingButton.setText(context.getString(R.string.btn_call) + "(" + phoneNumber + ")");
        phoneBookingButton.setOnClickListener(new PhoneBookingClickListener(this));
        // Done
        return view;
    }

    /**
     * Opens the booking form for the numbers of people on the steppers. Its result goes to the
     * host, which hands a completed booking back to the excursion screen.
     */
    void openWebBooking()
    {
        startActivityForResult(ExcursionBookingWebViewActivity.newIntent(getActivity(),
                getTrip().settings.destination, Long.parseLong(excursionId),
                adultsStepper.getStepperValue(), childrenStepper.getStepperValue(),
                infantStepper.getStepperValue()), 0);
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        setTitleRes(R.string.book_excursion);
        // Builds <destination screen>/excursions/<name>/book. appendPath encodes the name as one
        // segment.
        Uri.Builder uriBuilder = getTracker().buildPath(getTrip().settings.destination.getName());
        uriBuilder.appendEncodedPath("excursions");
        uriBuilder.appendPath(excursionCode);
        uriBuilder.appendEncodedPath("book");
        sendView(uriBuilder);
    }
}
