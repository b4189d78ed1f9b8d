/*
 * Handles the web booking button on the booking screen by checking three conditions in order and
 * acting only on the first that applies. A person count of zero or less shows a message. No
 * network shows an alert with just an OK button. An existing offline map file for the trip's
 * destination shows a warning, handing WebBookingDialogListener the job of opening the booking.
 * Only when none of these apply does it record a tracking event, put the chosen count into the
 * row's booking URL and open that URL in a viewing activity.
 */
package se.syrenor.itinerary.fragment.hotelactivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.utils.dialog.DialogUtils;
import se.syrenor.itinerary.utils.network.ConnectivityChecker;
import se.syrenor.network.download.DownloadUtils;

final class BookingClickListener implements View.OnClickListener {
    final HotelActivityBookingFragment fragment;
    final Context context;
    BookingClickListener(HotelActivityBookingFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        if (fragment.stepperView.getStepperValue() <= 0) {
            DialogUtils.showMessageWithCallback(context,
                fragment.getString(R.string.no_people_dialog_title),
                fragment.getString(R.string.no_people_dialog_message),
                new NoPeopleDialogListener(fragment));
        }
        else if (!ConnectivityChecker.isNetworkAvailable(context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.no_network_dialog_title).setMessage(R.string.no_network_dialog_message)
                .setPositiveButton(R.string.btn_dialog_ok, null);
            builder.show();
        }
        else if (DownloadUtils.mapFileExists(context,
            fragment.getTrip().settings.destination.getOfflineMapUrl())) {
            // The booking is not opened here; it is left to the warning's confirmation listener.
            DialogUtils.showOfflineWarning(context, new WebBookingDialogListener(fragment));
        }
        else {
            fragment.getTracker().sendEvent("Bookings", "Hotel activities", "Web booking started");
            String url = fragment.row.bookingUrl;
            final int people = fragment.stepperView.getStepperValue();
            // A URL without a query gets one: with 3 people, ".../book" becomes
            // ".../book?people=3". Otherwise its people count is set to the chosen one, or
            // added when it has none.
            if (!url.contains("?")) {
                url += "?";
                url += "people=" + people;
            }
            else if (url.matches(".*[?&]people=.*")) {
                // replaceAll rewrites every people= value together with the digits after it:
                // "?a=1&people=2" with 4 people becomes "?a=1&people=4".
                url = url.replaceAll("([?&]people=)\\d*", "$1" + people);
            }
            else {
                url += "&people=" + people;
            }
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
