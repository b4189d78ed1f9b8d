/*
 * Shows the booking options for one hotel activity: web booking with a person count, and phone
 * booking when a number was supplied. newInstance stores the row id and phone number as arguments,
 * and onCreate reads them back. onCreateView loads the row and wires the buttons to
 * BookingClickListener and PhoneBookingClickListener. Those listeners read the package-private
 * row, phoneNumber and stepperView fields, so these must be set in onCreateView before any click.
 * onResume sets the title and reports a screen path ending in the activity's name and a booking
 * segment.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.view.ApolloStepperView;
import se.syrenor.view.storage.utils.RowModels.HotelActivityRow;
import se.syrenor.view.storage.utils.helpers.HotelActivityRowFactory;

public final class HotelActivityBookingFragment extends BaseFragment {

	private static final String HOTEL_ACTIVITY_ROW_ID = "HOTEL_ACTIVITY_ROW_ID";
	private static final String PHONE_NUMBER = "PHONE_NUMBER";

	private String rowId;
	/**
	 * Loaded in onCreateView; BookingClickListener and WebBookingDialogListener read its
	 * bookingUrl when a web booking starts.
	 */
	HotelActivityRow row;
	private String activityId;
    String phoneNumber;
	/**
	 * Holds the chosen person count, which both web booking listeners put into the URL.
	 */
	ApolloStepperView stepperView;

	public static HotelActivityBookingFragment newInstance(String rowId, String phoneNumber) {
		HotelActivityBookingFragment fragment = new HotelActivityBookingFragment();
		Bundle args = new Bundle();
		args.putString(HOTEL_ACTIVITY_ROW_ID, rowId);
        args.putString(PHONE_NUMBER, phoneNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values come from the arguments bundle, so they are still available when the system
		// recreates the fragment.
		rowId = getArguments().getString(HOTEL_ACTIVITY_ROW_ID);
        phoneNumber = getArguments().getString(PHONE_NUMBER);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hotel_activity_booking, container, false);

		// activityId is set only here, and onResume reads it for the screen path.
		row = HotelActivityRowFactory.createHotelActivityRow(getActivity(), rowId);
		activityId = row.name;

		((TextView) view.findViewById(R.id.booking_web_header).findViewById(R.id.text))
			.setText(getString(R.string.excursion_booking_web_header));

		((TextView) view.findViewById(R.id.booking_web_description)).setText(getText(R.string.web_booking_description_for_hotel_activity));

		((TextView) view.findViewById(R.id.booking_phone_description)).setText(getText(R.string.phone_booking_description_for_hotel_activity));

        ((LinearLayout) view.findViewById(R.id.phone_booking_segment)).setVisibility(
            phoneNumber != null && !phoneNumber.isEmpty() ? View.VISIBLE : View.GONE);

		stepperView = (ApolloStepperView) view.findViewById(R.id.persons_stepper_view);
		stepperView.setStepperTitle(getString(R.string.stepper_persons_title));
		
		final FragmentActivity activity = getActivity();
		((Button) view.findViewById(R.id.book_web_button)).setOnClickListener(new BookingClickListener(this, activity));
		// Starts the person count at one; BookingClickListener refuses counts of zero or less.
		stepperView.setValue(1);

		((TextView) view.findViewById(R.id.booking_phone_header).findViewById(R.id.text))
		.setText(getString(R.string.excursion_booking_phone_header));
		
		final Context context = getActivity();
		Button button = (Button) view.findViewById(R.id.book_phone_button);
		button.setText(getString(R.string.book));
		// Uses the same null-or-empty test as the phone segment's visibility above, so a hidden
		// segment always goes with a disabled button.
		button.setEnabled(!TextUtils.isEmpty(phoneNumber));
		
		if (button.isEnabled()) {
			// With number 555 the label is the call text followed directly by "(555)", with no
			// space between them.
			button.setText(context.getString(R.string.btn_call) + "(" + phoneNumber + ")");
		}
		
		// Attached even when the button is disabled; a disabled button does not deliver clicks.
		button.setOnClickListener(new PhoneBookingClickListener(this));
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitleRes(R.string.book_hotel_activity);
		
		// The path starts from the current trip's destination name; the extra segment after the
		// activity name separates this screen from the detail screen's path.
		Uri.Builder builder = getTracker().buildPath(getTrip().settings.destination.getName());
		// appendEncodedPath adds segments as given, without percent-encoding and with spaces kept;
		// appendPath encodes the name.
		builder.appendEncodedPath("hotel activities");
		builder.appendPath(activityId);
		builder.appendEncodedPath("book hotel activity");
		sendView(builder);
	}
}
