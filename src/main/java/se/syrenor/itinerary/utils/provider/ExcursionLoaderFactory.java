/*
 * Builds a CursorLoader over the excursion content URI that keeps only the rows whose
 * destination_id equals the given id. The id is passed as a bound selection argument rather than
 * joined into the SQL text, and the projection and sort order are left null.
 */
package se.syrenor.itinerary.utils.provider;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import se.syrenor.view.storage.contract.ExcursionContract;

/**
 * Loader over ApolloProvider for the excursions of one destination.
 */
public final class ExcursionLoaderFactory {

    public static CursorLoader createExcursionListLoader(Context context, int destinationId) {
        return new CursorLoader(context, ExcursionContract.contentUri, null, "destination_id = ?",
                new String[] { String.valueOf(destinationId) }, null);
    }
}
