package se.syrenor.itinerary.fragment.excursion;

import android.content.Intent;
import android.net.Uri;

import se.syrenor.itinerary.utils.dialog.ConfirmListener;

/**
 * Runs when the user confirms the offline-map warning. It reads the steppers at confirm time and
 * opens the same URL that WebBookingClickListener builds.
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
        fragment.getModel().trackEvent("Bookings", "Excursions", "Web booking started");
        // construct the URL
        String bookingUrl = fragment.excursion.bookingUrl;

        int currentAdultsCount = fragment.adultsStepper.getStepperValue();
        int currentChildrenCount = fragment.childrenStepper.getStepperValue();
        int currentInfantCount = fragment.infantStepper.getStepperValue();

        // Same query building as in WebBookingClickListener. Keep the two in step.
        if (!bookingUrl.contains("?"))
        {
            bookingUrl += "?";
            bookingUrl += "people1=" + currentAdultsCount;
        }
        else
        {
            bookingUrl += "&people1=" + currentAdultsCount;
        }

        bookingUrl += "&people2=" + currentChildrenCount;
        bookingUrl += "&people3=" + currentInfantCount;

        // open that URL in the system browser
        Intent bookIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(bookingUrl));
        fragment.a(bookIntent);
    }
}
