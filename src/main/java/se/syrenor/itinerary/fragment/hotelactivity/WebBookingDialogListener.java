/*
 * Runs the web booking once the offline warning is confirmed. It records the event, then adds or
 * sets the people query parameter on the row's booking URL in the same way as BookingClickListener
 * and opens the result with an ACTION_VIEW intent.
 */
package se.syrenor.itinerary.fragment.hotelactivity;

import android.content.Intent;
import android.net.Uri;

import se.syrenor.itinerary.utils.dialog.ConfirmListener;

final class WebBookingDialogListener implements ConfirmListener {
    final HotelActivityBookingFragment fragment;
    WebBookingDialogListener(HotelActivityBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.getTracker().sendEvent("Bookings", "Hotel activities", "Web booking started");
        String url = fragment.row.bookingUrl;
        final int people = fragment.stepperView.getStepperValue();
        if (!url.contains("?")) {
            url += "?";
            url += "people=" + people;
        }
        else if (url.matches(".*[?&]people=.*")) {
            // Every people= value is replaced: "?people=2&x=1" with 5 people becomes
            // "?people=5&x=1".
            url = url.replaceAll("([?&]people=)\\d*", "$1" + people);
        }
        else {
            url += "&people=" + people;
        }
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
