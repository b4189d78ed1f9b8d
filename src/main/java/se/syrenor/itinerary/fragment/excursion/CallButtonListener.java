/*
 * Handles the Book button on the excursion details screen. An excursion with a non-empty booking
 * URL is passed to the host by id; otherwise the seller's number is dialled and a phone booking
 * event is logged.
 */
package se.syrenor.itinerary.fragment.excursion;

import android.view.View;

import se.syrenor.itinerary.utils.phone.PhoneCaller;

final class CallButtonListener implements View.OnClickListener
{
    final ExcursionFragment fragment;

    CallButtonListener(ExcursionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        if (ExcursionFragment.hasBookingUrl(fragment.excursion))
            fragment.listener.bookExcursionById(fragment.excursionId);
        else
        {
            PhoneCaller.call(fragment.getActivity(), fragment.phoneNumber);
            fragment.getTracker().sendEvent("Bookings", "Excursions", "Phone booking started");
        }
    }
}
