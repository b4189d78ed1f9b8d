/*
 * Dialog callback that asks the host activity to open the choose-from-list flow when the dialog's
 * action fires.
 */
package se.syrenor.itinerary.fragment.booking.ref;

import se.syrenor.itinerary.utils.dialog.ActionCallback;

final class RetryDismissListener implements ActionCallback {

    final BookingRefFragment owner;

    RetryDismissListener(BookingRefFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onAction() {
        this.owner.listener.onChooseRequested();
    }
}
