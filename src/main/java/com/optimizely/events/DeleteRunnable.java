/*
 * Runs one SQL delete against the data store's writable database and reports the outcome through a
 * pending result. The boolean tells whether the deleted row count matched the expected ids, and
 * the value is that count. A database error is logged, and the pending result is cancelled
 * instead.
 */
package com.optimizely.events;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Deletes the rows matching the where clause, with its bound arguments.
 */
final class DeleteRunnable implements Runnable {

    final DataStore dataStore;
    final String table;
    final String whereClause;
    final PendingResult callback;
    /**
     * These are the ids the where clause should remove, and only their count is read. With three
     * ids and two rows deleted, the result is complete(false, 2); null accepts any count.
     */
    final List expectedIds;
    final String[] whereArgs;

    DeleteRunnable(DataStore dataStore, String table, String whereClause, PendingResult callback, List expectedIds, String[] whereArgs) {
        this.dataStore = dataStore;
        this.table = table;
        this.whereClause = whereClause;
        this.callback = callback;
        this.expectedIds = expectedIds;
        this.whereArgs = whereArgs;
    }

    public final void run() {
        try {
            SQLiteDatabase database = this.dataStore.getWritableDatabase();
            int rowsDeleted = database.delete(this.table, this.whereClause, this.whereArgs);
            this.callback.complete(
                this.expectedIds == null || rowsDeleted == this.expectedIds.size(),
                rowsDeleted
            );
        } catch (SQLException e) {
            this.dataStore.optimizely.logError(false, "OptimizelyDataStore",
                SQLException.class.getSimpleName(),
                "Unable to get db %s",
                new Object[]{e}
            );
            this.callback.cancel(true);
        }
    }
}
