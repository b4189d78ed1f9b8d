/*
 * Forwards a click on the select control to the host's HotelFragmentListener, passing the
 * fragment's current hotel.
 */
package se.syrenor.itinerary.fragment.hotel;

import android.view.View;

final class HotelSelectClickListener implements View.OnClickListener {
    final HotelInfoFragment fragment;

    HotelSelectClickListener(HotelInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.listener.selectHotel(fragment.hotel);
    }
}
