package se.syrenor.itinerary.fragment.hotel;

import se.syrenor.dto.hotel.Hotel;

/**
 * <p>Hosting {@link android.app.Activity Activities} of {@link HotelInfoFragment HotelInfoFragments} must implement this
 * interface as to enable getting updates about events.</p>
 */
public interface HotelFragmentListener {
    /**
     * <p>Called when the user selects the specified hotel.</p>
     *
     * @param hotel The hotel selected
     */
    void selectHotel(Hotel hotel);
}
