/*
 * Shows the trip overview for one destination as a list with a slide-in footer button, and routes
 * taps on rows to date pickers, the host's hotel picker or a name dialog. The host activity, cast
 * in onAttach, supplies the TripSettings in onCreateView. The adapter and every listener then read
 * and write that same object, and the listeners rebind the adapter after each change. For settings
 * added from the backend, the date and hotel rows are locked and the creation tracking events are
 * sent when the view is built.
 */
package se.syrenor.itinerary.fragment.destination2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.list.item.Item;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.itinerary.tracking.Tracker;
import se.syrenor.itinerary.utils.dialog.CancelInputClickListener;
import se.syrenor.itinerary.utils.dialog.CancelListener;
import se.syrenor.itinerary.utils.dialog.DatePickedListener;
import se.syrenor.itinerary.utils.dialog.DismissListener;
import se.syrenor.itinerary.utils.dialog.TextInputClickListener;

public final class DestinationFragment extends BaseFragment {

	/**
	 * Set in onAttach and cleared in onDetach, so any code that uses it must run while the
	 * fragment is attached.
	 */
	DestinationHost callbacks;
	DestinationOverviewAdapter adapter;
	/**
	 * Taken from the host in onCreateView and changed in place by the listeners. It is null until
	 * the view is first created.
	 */
	TripSettings settings;

	/**
	 * Factory method for a destination fragment.
	 * 
	 * @return a new fragment instance, never <b>null</b>
	 */
	public static DestinationFragment newInstance() {
		DestinationFragment fragment = new DestinationFragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity aActivity) {
		super.onAttach(aActivity);
		// A host that does not implement DestinationHost fails at attach time, with a message that
		// names the activity, instead of failing later on first use.
		try {
			callbacks = (DestinationHost) aActivity;
		} catch (ClassCastException e) {
			throw new ClassCastException(aActivity.toString() + " must implement ITripSettings");
		}
	}

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState) {
		FragmentActivity context = getActivity();
		View view = aInflater.inflate(R.layout.fragment_destination, null);
		ListView list = (ListView) view.findViewById(R.id.listView);

		settings = callbacks.getTripSettings();
		adapter = new DestinationOverviewAdapter(context, settings);

		View footerView = view.findViewById(R.id.buttonFooter);
		Animation inSlide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_bottom);
		footerView.startAnimation(inSlide);
		Button addToTripButton = (Button) footerView.findViewById(R.id.create_trip_button);
		// The same button both creates and updates a trip; only its label changes with the host's
		// mode.
		int buttonTextRes = callbacks.isUpdatingTrip() ? R.string.destination_overview_update_trip
				: R.string.destination_overview_create_trip;
		addToTripButton.setText(buttonTextRes);
		addToTripButton.setOnClickListener(new CreateTripClickListener(this));

		list.setAdapter(adapter);
		list.setOnItemClickListener(new ItemClickListener(this));

		// For backend trips this sends the same confirmed-trip events that CreateTripClickListener
		// sends on a tap. Because onCreateView runs again whenever the view is recreated, these
		// events can repeat.
		if (settings.addedFromBackend) {
			Tracker tracker = getTracker();
			boolean isPaymentSuccess = callbacks.isTripConfirmed();

			if (isPaymentSuccess) {
				if (callbacks.isUpdatingTrip()) {
					Toast.makeText(getActivity(), R.string.trip_updated_toast, Toast.LENGTH_SHORT).show();
				}

				boolean allFieldsSet = settings.getStartDate() != null && settings.getEndDate() != null
						&& settings.hotel != null;
				if (allFieldsSet) {
					tracker.sendEvent("Create a trip", "Dates and hotel selected", settings.destination.getName());
				} else {
					tracker.sendEvent("Create a trip", "Dates or hotel not selected", settings.destination.getName());
				}

				String destinationName = settings.destination.getName();
				tracker.sendEvent("Create a trip", "Trip created", destinationName);
			}
		}

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = null;
	}

	@Override
	public void onResume() {
		super.onResume();

		setTitleRes(R.string.destination_title);

		// The path ends with "destinations" followed by the destination name. appendPath encodes
		// the name, so spaces or slashes in it stay within one segment.
		Uri.Builder builder = getTracker().buildPath(null);
		builder.appendEncodedPath("destinations");

		// settings is filled in onCreateView, so this check covers a resume that happens before
		// any view exists.
		if (settings != null) {
			builder.appendPath(settings.destination.getName());
		}

		sendView(builder);
	}

	/**
	 * Shows a date picker for selecting trip dates.
	 * 
	 * @param isArrivalDate
	 *            {@code true} if the user is currently selecting the trip
	 *            arrival date, {@code false} if the user is selecting the trip
	 *            departure date
	 * @param initialDate
	 *            the initial date to use in the date picker, if <b>null</b> the
	 *            picker shows todays date
	 */
	private void showDatePicker(Date initialDate, boolean isArrivalDate) {
		final FragmentActivity context = getActivity();
		final DateSelectionHandler listener = new DateSelectionHandler(this, isArrivalDate);
		// Calendar starts at the current time, so a null initialDate opens the picker on today.
		final Calendar calendar = Calendar.getInstance();

		if (initialDate != null) {
			calendar.setTime(initialDate);
		}

		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so no
		// adjustment is made.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickedListener(listener), year, month, day);
		// The same handler is wrapped for pick, dismiss and cancel, so each way of closing the
		// dialog reaches it.
		dialog.setOnDismissListener(new DismissListener(listener));
		dialog.setOnCancelListener(new CancelListener(listener));
		dialog.show();
	}

	/**
	 * Opens the editor that belongs to the clicked trip field.
	 */
	static void onItemClicked(DestinationFragment fragment, Item item) {
		Object tag = item.tag;

		// Rows with a null tag are ignored. Any non-null tag must be a TripField, or the cast
		// throws.
		if (tag != null) {
			switch ((TripField) tag) {
			case ARRIVAL:
				// Dates and hotel cannot be edited for settings added from the backend, and the
				// tap is silently ignored.
				if (!fragment.settings.addedFromBackend) {
					Date initialArrivalDate = fragment.settings.getStartDate();
					fragment.showDatePicker(initialArrivalDate, true);
				}
				break;

			case DEPARTURE:
				if (!fragment.settings.addedFromBackend) {
					Date initialDepartureDate = fragment.settings.getEndDate();
					fragment.showDatePicker(initialDepartureDate, false);
				}
				break;

			case HOTEL:
				if (!fragment.settings.addedFromBackend) {
					fragment.callbacks.openHotelPicker();
				}
				break;

			// The trip name stays editable for all trips. OK passes the field's text to
			// TripNameListener, which stores it and rebinds the list; Cancel goes through
			// CancelInputClickListener.
			case TRIP_NAME:
				FragmentActivity activity = fragment.getActivity();
				String title = fragment.getString(R.string.enter_trip_name_dialog_title);
				String initialValue = fragment.settings.getTripName();
				TripNameListener listener = new TripNameListener(fragment);

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(title);

				final EditText input = new EditText(activity);
				input.setText(initialValue);
				input.setMaxLines(1);
				input.setSingleLine(true);
				builder.setView(input);
				builder.setPositiveButton(R.string.btn_dialog_ok, new TextInputClickListener(listener, input));
				builder.setNegativeButton(R.string.btn_dialog_cancel, new CancelInputClickListener(listener));
				builder.show();
				break;
			}
		}
	}
}
