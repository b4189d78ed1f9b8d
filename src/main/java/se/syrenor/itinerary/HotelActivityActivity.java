/*
 * One screen hosts three fragments. START_MODE picks the list or the details fragment on first
 * creation, and the openBooking callback puts the booking fragment in front. The Destination
 * arrives as a Parcelable extra, and its service number goes to the details and booking fragments.
 */
package se.syrenor.itinerary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.fragment.hotelactivity.HotelActivityBookingFragment;
import se.syrenor.itinerary.fragment.hotelactivity.HotelActivityBookingListener;
import se.syrenor.itinerary.fragment.hotelactivity.HotelActivityFragment;
import se.syrenor.itinerary.fragment.hotelactivity.HotelActivityListFragment;
import se.syrenor.itinerary.fragment.hotelactivity.HotelActivityListHost;

/**
 * START_MODE 1 shows the destination's hotel activities and 0 shows one activity's details, from
 * which booking opens on top.
 */
public class HotelActivityActivity extends BaseActivity
 implements HotelActivityListHost, HotelActivityBookingListener {
    private Destination destination;

    public static Intent listIntent(Context context, Destination dest) {
        Intent intent = new Intent(context, HotelActivityActivity.class);
        // Mode 1 needs no row id; the list is built from the destination alone.
        intent.putExtra("START_MODE", 1);
        intent.putExtra("DESTINATION", dest);

        return intent;
    }

    public static Intent createIntent(Context context, Destination dest, long hotelActivityRowId) {
        Intent intent = new Intent(context, HotelActivityActivity.class);
        intent.putExtra("START_MODE", 0);
        intent.putExtra("DESTINATION", dest);
        // The activity's local row id, which is later handed to the fragments as a string.
        intent.putExtra("HOTEL_ACTIVITY_ROW_ID", hotelActivityRowId);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        destination = getIntent().getParcelableExtra("DESTINATION");
        // A missing mode falls back to 1, the list.
        int startMode = getIntent().getIntExtra("START_MODE", 1);
        // -1 when no row id was given, as with the list intent.
        long rowId = getIntent().getLongExtra("HOTEL_ACTIVITY_ROW_ID", -1);

        // After recreation the fragment manager brings back the shown fragment, so no fragment is
        // added again.
        if (savedInstanceState == null) {
            if (startMode == 1) {
                showFragment(HotelActivityListFragment.newInstance(destination), ListSection.LIST.name(), false);
            } else {
                // The details fragment takes the row id as text, for example 42 becomes "42".
                showFragment(HotelActivityFragment.newInstance(
                 String.valueOf(rowId),
                 destination.getServiceNumber()), ListSection.DETAILS.name(), false);
            }
        }
    }

    @Override
    public final void openBooking(String rowId) {
        // Booking uses the same row id and the destination read in onCreate.
        showFragment(HotelActivityBookingFragment.newInstance(rowId, destination.getServiceNumber()),
         BookingSection.BOOKING.name(), false);
    }
}
