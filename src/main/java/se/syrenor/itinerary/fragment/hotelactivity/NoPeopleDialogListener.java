/*
 * Callback for the no-people message that takes no action, so closing the message leaves the
 * booking screen unchanged.
 */
package se.syrenor.itinerary.fragment.hotelactivity;

import se.syrenor.itinerary.utils.dialog.ActionCallback;

final class NoPeopleDialogListener implements ActionCallback {
    final HotelActivityBookingFragment fragment;
    NoPeopleDialogListener(HotelActivityBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
    }
}
