package se.syrenor.itinerary.fragment.hotelactivity;

/**
 * Implemented by the activity hosting HotelActivityFragment, which casts its host to this type.
 */
public interface HotelActivityBookingListener {
    /**
     * Called when the hotel activity should be booked online.
     *
     * @param orderId row id of the hotel activity to book
     */
    void openBooking(String orderId);
}
