/*
 * Interface for any holder that supplies the shared ApolloService client and Tracker.
 */
package se.syrenor.itinerary.base.provider;

import se.syrenor.network.retrofit.ApolloService;
import se.syrenor.itinerary.tracking.Tracker;

public interface ServiceProvider {
    ApolloService getApolloService();

    Tracker getTracker();
}
