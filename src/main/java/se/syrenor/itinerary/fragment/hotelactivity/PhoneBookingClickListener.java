/*
 * Starts a phone call to the booking fragment's number through PhoneCaller and records a phone
 * booking event; its button is enabled only when that number is non-empty.
 */
package se.syrenor.itinerary.fragment.hotelactivity;

import android.view.View;

import se.syrenor.itinerary.utils.phone.PhoneCaller;

final class PhoneBookingClickListener implements View.OnClickListener {
    final HotelActivityBookingFragment fragment;
    PhoneBookingClickListener(HotelActivityBookingFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onClick(View v) {
        PhoneCaller.call(fragment.getActivity(), fragment.phoneNumber);
        fragment.getTracker().sendEvent("Bookings", "Hotel activities", "Phone booking started");
    }
}
