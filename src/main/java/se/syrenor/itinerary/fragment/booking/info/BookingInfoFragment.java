/*
 * Shows the details of one booking, built from a TripSettings passed in the fragment arguments.
 * The details are general reference items, the outbound and inbound flight descriptions, one row
 * per passenger and the add-on text. newInstance stores the settings in the argument bundle,
 * onCreate reads them back, and onCreateView fills each segment view whose source data is present.
 * onResume sets the title and sends a tracking view under the destination path.
 */
package se.syrenor.itinerary.fragment.booking.info;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.passenger.Passenger;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.itinerary.view.DescriptionSegmentView;
import se.syrenor.itinerary.view.PassengerItemView;
import se.syrenor.itinerary.view.PassengersSegmentView;

public final class BookingInfoFragment extends BaseFragment {

    /**
     * Read from the arguments in onCreate; it is null when newInstance received null, and then
     * every segment keeps only its inflated layout.
     */
    private TripSettings settings;
    private DescriptionSegmentView generalSegment;
    private DescriptionSegmentView outboundSegment;
    private DescriptionSegmentView inboundSegment;
    private PassengersSegmentView passengersSegment;
    private DescriptionSegmentView addonsSegment;

    /**
     * The settings go into the argument bundle so that the framework can hand them back when it
     * recreates the fragment.
     */
    public static BookingInfoFragment newInstance(TripSettings tripSettings) {
        BookingInfoFragment fragment = new BookingInfoFragment();

        Bundle args = new Bundle();
        // With null settings the key is simply absent, and getParcelable in onCreate then returns
        // null.
        if (tripSettings != null) {
            args.putParcelable("TRIP_SETTINGS", tripSettings);
        }

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are always set when the fragment is created through newInstance, which puts a
        // bundle in even for null settings.
        settings = getArguments().getParcelable("TRIP_SETTINGS");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking_info, null);

        generalSegment = (DescriptionSegmentView) view.findViewById(R.id.generalSegment);
        outboundSegment = (DescriptionSegmentView) view.findViewById(R.id.outboundFlightSegment);
        inboundSegment = (DescriptionSegmentView) view.findViewById(R.id.inboundFlightSegment);
        passengersSegment = (PassengersSegmentView) view.findViewById(R.id.passengersSegment);
        addonsSegment = (DescriptionSegmentView) view.findViewById(R.id.addonsSegment);

        // Each segment is filled independently, so a null source leaves only that segment empty.
        if (settings != null) {
            if (settings.getDescriptionItems() != null) {
                generalSegment.setContent(settings.getDescriptionItems(), this.getString(R.string.booking_reference));
            }
            if (settings.outboundFlight != null) {
                outboundSegment.setContent(settings.outboundFlight.getDescription(), this.getString(R.string.booking_outboud));
            }
            if (settings.inboundFlight != null) {
                inboundSegment.setContent(settings.inboundFlight.getDescription(), this.getString(R.string.booking_inbound));
            }
            if (settings.passengers != null) {
                // Passengers do not go through setContent: the header text is set directly and one
                // PassengerItemView per passenger is appended to listContainer in list order. An
                // empty list leaves only the header.
                PassengersSegmentView segment = this.passengersSegment;
                ArrayList<Passenger> passengers = settings.passengers;
                String title = this.getString(R.string.booking_passenger);
                segment.headerView.setText(title);
                for (Passenger passenger : passengers) {
                    PassengerItemView itemView = new PassengerItemView(segment.getContext());
                    itemView.setViewModel(passenger);
                    segment.listContainer.addView(itemView);
                }
            }
            if (settings.addOnsDescription != null) {
                addonsSegment.setContent(settings.addOnsDescription, this.getString(R.string.booking_add_ons));
            }
        }
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.setTitle(this.getString(R.string.booking_info));

        // Like the about screen, this reads the destination from getTrip(), not from the settings
        // passed in, so a current trip must exist.
        Uri.Builder builder = this.getTracker().buildPath(this.getTrip().settings.destination.getName());
        builder.appendEncodedPath("booking-info");
        this.sendView(builder);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
