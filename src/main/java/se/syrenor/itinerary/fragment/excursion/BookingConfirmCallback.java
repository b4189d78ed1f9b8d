package se.syrenor.itinerary.fragment.excursion;

import se.syrenor.itinerary.utils.dialog.ConfirmListener;

/**
 * Runs when the user confirms the offline-map warning. It reads the steppers at confirm time and
 * opens the same booking form as WebBookingClickListener.
 */
final class BookingConfirmCallback implements ConfirmListener
{

    final ExcursionBookingFragment fragment;

    BookingConfirmCallback(ExcursionBookingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm()
    {
        fragment.getTracker().sendEvent("Bookings", "Excursions", "Web booking started");
        fragment.openWebBooking();
    }
}
