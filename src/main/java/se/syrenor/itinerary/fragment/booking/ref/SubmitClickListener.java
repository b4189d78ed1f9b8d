/*
 * Handles the submit button of the booking form. An empty field gets an error icon and nothing is
 * sent. With both fields filled, it toggles the keyboard, hides the helper text and shows the
 * loader. It then scans the locally stored trips for one whose normalized booking number and
 * password match, and hands a match straight to the host. Only when no stored trip matches does it
 * call the service, with the fragment wrapped in a WeakCallback as the Retrofit callback.
 */
package se.syrenor.itinerary.fragment.booking.ref;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.network.retrofit.callback.WeakCallback;
import se.syrenor.view.storage.utils.StorageQueries;

final class SubmitClickListener implements View.OnClickListener {

    final BookingRefFragment owner;

    SubmitClickListener(BookingRefFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        boolean isValid = true;

        // The booking number is trimmed for this check, so spaces alone count as empty; the
        // password is not trimmed, so a single space passes.
        if (this.owner.bookingRefInput.getText().toString().trim().length() == 0) {
            this.owner.bookingRefInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
            isValid = false;
        } else {
            // Both fields are always checked, so each field's icon is set or cleared on every
            // click, not only the first invalid one.
            this.owner.bookingRefInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (this.owner.passwordInput.getText().toString().length() <= 0) {
            this.owner.passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
            isValid = false;
        } else {
            this.owner.passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (isValid) {
            InputMethodManager imm = (InputMethodManager) owner.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the current keyboard state rather than forcing it closed.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            owner.bookingRefText.setVisibility(View.GONE);
            owner.loaderButton.setLoading(true);

            String refNumber = this.owner.bookingRefInput.getText().toString();
            String normalizedRefNumber = TripSettings.normalizeIdNumber(refNumber);
            String password = this.owner.passwordInput.getText().toString();
            // The Basic auth header uses an empty user name: it is "Basic " plus the Base64 of ":"
            // followed by the password, with no line wrapping, and getBytes uses the platform
            // default charset.
            String auth = "Basic " + Base64.encodeToString((":" + password).getBytes(), Base64.NO_WRAP);

            // Use a locally stored trip if one matches the booking number and password
            for (String data : StorageQueries.getAllData(owner.getContext())) {
                Gson gson = new Gson();
                // Each stored entry is parsed as TripModel JSON and compared by normalized booking
                // number and exact password.
                TripModel t = gson.fromJson(data, TripModel.class);
                String id = TripSettings.normalizeIdNumber(t.settings.bookingNumber);
                // A null normalized input never matches, so the loop falls through to the network
                // request.
                if ((normalizedRefNumber != null) && normalizedRefNumber.equals(id)
                        && password.equals(t.settings.password)) {
                    // This returns before any request, so success and failure never run here, and
                    // the loader and hidden helper text stay as set above.
                    owner.listener.onModelLoaded(t);
                    return;
                }
            }

            // The raw booking number, not the normalized one, is sent to the service.
            this.owner.service.getTripForBooking(refNumber, auth, new WeakCallback<>(this.owner));
        }
    }
}
