package se.syrenor.itinerary.fragment.excursion;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.utils.dialog.DialogUtils;
import se.syrenor.itinerary.utils.network.ConnectivityChecker;
import se.syrenor.network.download.DownloadUtils;

/**
 * Web booking flow: check the people count, then the network, then warn if an offline map exists.
 * Otherwise open the booking form.
 */
final class WebBookingClickListener implements View.OnClickListener
{
    final ExcursionBookingFragment fragment;
    final Context context;

    WebBookingClickListener(ExcursionBookingFragment fragment, Context context)
    {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onClick(View v)
    {
        // Check if reservation is possible, i.e. if number of people is at least 1.
        int totalNumberOfPeopleSelected = fragment.adultsStepper.getStepperValue() + fragment.childrenStepper.getStepperValue();
        if (totalNumberOfPeopleSelected <= 0)
        {
            // DialogDismissListener does nothing, so the user stays on the steppers.
            DialogUtils.showMessageWithCallback(context,
                                    fragment.getString(R.string.no_people_dialog_title),
                    fragment.getString(R.string.no_people_dialog_message),
                                    new DialogDismissListener(fragment));
            return;
        }

        // Check if network is available
        if (!ConnectivityChecker.isNetworkAvailable(context))
        {
            AlertDialog.Builder messageBox = new AlertDialog.Builder(fragment.getActivity());
            messageBox.setTitle(R.string.no_network_dialog_title);
            messageBox.setMessage(R.string.no_network_dialog_message);
            messageBox.setPositiveButton(R.string.btn_dialog_ok, null);
            messageBox.show();
            return;
        }

        // Check if offline map for that destination is available
        String mapId = fragment.getTrip().settings.destination.getOfflineMapUrl();
        boolean mapFileExists = DownloadUtils.mapFileExists(context, mapId);

        // display warning if offline map is available
        if (mapFileExists)
        {
            DialogUtils.showOfflineWarning(context, new BookingConfirmCallback(fragment));
        }
        else
        {
            fragment.getTracker().sendEvent("Bookings", "Excursions", "Web booking started");
            fragment.openWebBooking();
        }
    }
}
