package se.syrenor.view.storage.utils.helpers;

import android.content.Context;

import se.syrenor.view.storage.utils.RowModels.PoiRow;

/**
 * A factory class for creating objects of type PoiRow
 */
public final class RowModelFactory {
    /**
     * Create a PoiRow based on a given POI id
     *
     * @param context The context to use when accessing the database
     * @param poiId   The id of the poi to find
     * @return Returns a new PoiRow representing a poi with the given id
     */
    public static PoiRow createActivityRow(Context context, long poiId) {
        // Unlike createActivityRowOrNull, no exception is caught here.
        return new PoiRow(context, poiId);
    }

    /**
     * Create a PoiRow based on a given POI id
     *
     * @param context The context to use when accessing the database
     * @param poiId   The id of the poi to find
     * @return Returns a new PoiRow representing a poi with the given id.
     * Returns null if no Poi exists with the given id.
     */
    public static PoiRow createActivityRowOrNull(Context context, String poiId) {
        // Stays null when the lookup fails, so callers get null instead of an exception.
        PoiRow row = null;
        try {
            // An IllegalArgumentException from PoiRow is taken to mean no POI has this id.
            row = new PoiRow(context, poiId);
        } catch (IllegalArgumentException e) {
            //No Poi exists with that id
        }
        return row;
    }
}
