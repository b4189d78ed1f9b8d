/*
 * Handles the phone booking button on the booking screen by dialling the seller's number and
 * logging a phone booking event. The button is enabled only when that number is non-empty.
 */
package se.syrenor.itinerary.fragment.excursion;

import android.view.View;

import se.syrenor.itinerary.utils.phone.PhoneCaller;

final class PhoneBookingClickListener implements View.OnClickListener
{

    final ExcursionBookingFragment fragment;

    PhoneBookingClickListener(ExcursionBookingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        PhoneCaller.call(fragment.getActivity(), fragment.phoneNumber);
        fragment.getTracker().sendEvent("Bookings", "Excursions", "Phone booking started");
    }
}
