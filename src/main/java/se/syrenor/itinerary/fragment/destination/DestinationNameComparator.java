/*
 * Orders destinations by name using String.compareTo, which is case-sensitive, so "Zanzibar" sorts
 * before "aruba". Both arguments must be Destinations with non-null names.
 */
package se.syrenor.itinerary.fragment.destination;

import java.util.Comparator;

import se.syrenor.dto.destination.Destination;

final class DestinationNameComparator implements Comparator {

    final DestinationListFragment fragment;

    DestinationNameComparator(DestinationListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final int compare(Object arg0, Object arg1) {
        Destination lhs = (Destination) arg0;
        Destination rhs = (Destination) arg1;

        return lhs.getName().compareTo(rhs.getName());
    }
}
