/*
 * Callback passed with the no-people message in the web booking flow. It keeps the booking
 * fragment, and onAction runs no code.
 */
package se.syrenor.itinerary.fragment.excursion;

import se.syrenor.itinerary.utils.dialog.ActionCallback;

final class DialogDismissListener implements ActionCallback
{

    final ExcursionBookingFragment fragment;

    DialogDismissListener(ExcursionBookingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {}

}
