/*
 * Sorts hotels for the list by name with String.compareTo, which is case-sensitive: "Zeta" sorts
 * before "alpha" because capitals come first.
 */
package se.syrenor.itinerary.fragment.hotel;

import java.util.Comparator;

import se.syrenor.dto.hotel.Hotel;

final class HotelNameComparator implements Comparator<Hotel> {
    final HotelListFragment fragment;

    HotelNameComparator(HotelListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(final Hotel lhs, final Hotel rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }
}
