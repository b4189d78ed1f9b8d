/*
 * Exposes one static method that builds a new ExcursionRow from a context and row id.
 */
package se.syrenor.view.storage.utils.helpers;

import android.content.Context;

import se.syrenor.view.storage.utils.RowModels.ExcursionRow;

/**
 * A factory class for creating ExcursionRows
 */
public final class ExcursionRowFactory {
    /**
     * Nothing is cached, so every call constructs a fresh row.
     */
    public static ExcursionRow createExcursionRow(Context context, String rowId) {
        return new ExcursionRow(context, rowId);
    }
}
