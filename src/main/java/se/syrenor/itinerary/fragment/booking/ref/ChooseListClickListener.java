/*
 * Click handler that forwards the choose-from-list button to the host activity's onChooseRequested
 * through the owning fragment's listener.
 */
package se.syrenor.itinerary.fragment.booking.ref;

import android.view.View;

final class ChooseListClickListener implements View.OnClickListener {

    final BookingRefFragment owner;

    ChooseListClickListener(BookingRefFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.listener.onChooseRequested();
    }
}
