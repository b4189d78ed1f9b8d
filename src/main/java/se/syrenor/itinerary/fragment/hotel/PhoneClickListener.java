/*
 * Dials the hotel's current phone number through PhoneCaller when the call button is tapped, then
 * records a contact event with the adapter's tracker.
 */
package se.syrenor.itinerary.fragment.hotel;

import android.view.View;

import se.syrenor.itinerary.utils.phone.PhoneCaller;

final class PhoneClickListener implements View.OnClickListener {
    final HotelAdapter adapter;

    PhoneClickListener(HotelAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        PhoneCaller.call(v.getContext(), adapter.hotel.getPhoneNumber());
        adapter.tracker.sendEvent("Contact Sunvoyage", "Hotel", "Call hotel");
    }
}
