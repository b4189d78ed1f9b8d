/*
 * Handles the detail screen's book button: when online booking is possible it asks the hosting
 * activity to open booking for the row id, otherwise it calls the phone number and records a phone
 * booking event.
 */
package se.syrenor.itinerary.fragment.hotelactivity;

import android.view.View;

import se.syrenor.itinerary.utils.phone.PhoneCaller;

final class HotelActivityClickListener implements View.OnClickListener {
    final HotelActivityFragment fragment;
    HotelActivityClickListener(HotelActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.canBookOnline(fragment.row)) {
            fragment.listener.openBooking(fragment.rowId);
        }
        else {
            PhoneCaller.call(fragment.getActivity(), fragment.phoneNumber);
            fragment.getTracker().sendEvent("Bookings", "Hotel activities", "Phone booking started");
        }
    }
}
