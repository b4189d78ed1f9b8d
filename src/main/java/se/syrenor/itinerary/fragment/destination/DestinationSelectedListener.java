/*
 * Receives the destination tapped in a destination list; DestinationListFragment requires its
 * hosting activity to implement it.
 */
package se.syrenor.itinerary.fragment.destination;

import se.syrenor.dto.destination.Destination;

public interface DestinationSelectedListener {

    void onDestinationSelected(Destination destination);

}
