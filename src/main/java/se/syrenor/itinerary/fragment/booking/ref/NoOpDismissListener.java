/*
 * Dialog callback that does nothing on action, so closing an error dialog leaves the form as it
 * is.
 */
package se.syrenor.itinerary.fragment.booking.ref;

import se.syrenor.itinerary.utils.dialog.ActionCallback;

final class NoOpDismissListener implements ActionCallback {

    final BookingRefFragment owner;

    NoOpDismissListener(BookingRefFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
    }
}
