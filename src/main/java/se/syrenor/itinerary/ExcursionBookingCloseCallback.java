/*
 * Dialog action that closes the booking screen by finishing the activity held by the given web
 * client when the dialog's action fires.
 */
package se.syrenor.itinerary;

import se.syrenor.itinerary.utils.dialog.ActionCallback;

final class ExcursionBookingCloseCallback implements ActionCallback {
    final ExcursionBookingWebClient client;

    ExcursionBookingCloseCallback(ExcursionBookingWebClient client) {
        this.client = client;
    }

    @Override
    public final void onAction() {
        client.activity.finish();
    }
}
