package se.syrenor.itinerary.fragment.hotel;

import se.syrenor.dto.hotel.Hotel;

/**
 * <p>Hosting {@link android.app.Activity Activities} of {@link se.syrenor.itinerary.fragment.hotel.HotelListFragment HotelListFragments}
 * must implement this interface as to enable getting updates about events.</p>
 */
public interface HotelSelectionListener {
    /**
     * <p>Called when the user selects a hotel.</p>
     *
     * @param hotel The hotel selected
     */
    void onHotelSelected(final Hotel hotel);
}
