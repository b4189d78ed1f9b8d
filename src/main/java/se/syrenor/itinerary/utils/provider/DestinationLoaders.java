/*
 * Builds CursorLoaders over the place and hotel-activity content URIs, each filtered by a
 * destination id passed as a string selection argument. Events, restaurants and local tips share
 * the place URI and differ only by the value of the type column.
 */
package se.syrenor.itinerary.utils.provider;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import se.syrenor.view.storage.contract.HotelActivityContract;
import se.syrenor.view.storage.contract.PoiContract;

/**
 * Loaders over ApolloProvider for the lists of one destination's places and hotel activities.
 */
public final class DestinationLoaders {

    /**
     * Places of type event, in provider order, since no sort order is given.
     */
    public static CursorLoader eventLoader(Context context, int destinationId) {
        return new CursorLoader(context, PoiContract.contentUri, null, "type = ? AND destination_id = ?",
                new String[] { "event", String.valueOf(destinationId) }, null);
    }

    /**
     * Only rows with recommended equal to 1, sorted by fsq_rating from highest to lowest.
     */
    public static CursorLoader restaurantLoader(Context context, int destinationId) {
        // The recommended restaurants; the fragment's own loader 1002 takes the others.
        return new CursorLoader(context, PoiContract.contentUri, null, "type = ? AND recommended = ? AND destination_id = ?",
                new String[] { "restaurant", "1", String.valueOf(destinationId) }, "fsq_rating desc");
    }

    /**
     * Hotel activities have their own URI, so only the destination is filtered.
     */
    public static CursorLoader createHotelActivityLoader(Context context, int destinationId) {
        return new CursorLoader(context, HotelActivityContract.contentUri, null, "destination_id = ?",
                new String[] { String.valueOf(destinationId) }, null);
    }

    /**
     * Experiences are the places whose type is localTip.
     */
    public static CursorLoader createExperiencesLoader(Context context, int destinationId) {
        return new CursorLoader(context, PoiContract.contentUri, null, "type = ? AND destination_id = ?",
                new String[] { "localTip", String.valueOf(destinationId) }, null);
    }
}
