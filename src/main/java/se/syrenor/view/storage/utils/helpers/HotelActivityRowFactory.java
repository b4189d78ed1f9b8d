package se.syrenor.view.storage.utils.helpers;

import android.content.Context;

import se.syrenor.view.storage.utils.RowModels.HotelActivityRow;

/**
 * A factory class creating HotelActivityRows
 */
public final class HotelActivityRowFactory {
    /**
     * Each call builds a new HotelActivityRow for the given row id.
     */
    public static HotelActivityRow createHotelActivityRow(Context context, String rowId) {
        return new HotelActivityRow(context, rowId);
    }
}
