package se.syrenor.itinerary.fragment.hotelactivity;

// Must be implemented by activities hosting HotelActivityListFragment.
public interface HotelActivityListHost {
}
