/*
 * Reads every row of a table from the readable database into a list of id and JSON pairs, in the
 * order the cursor yields them, and completes the pending result with that list. An empty table
 * gives an empty list with success true. On a SQLException the error is logged, the cursor is
 * closed and the result is cancelled.
 */
package com.optimizely.events;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.util.ArrayList;

final class QueryRunnable implements Runnable {

    final DataStore dataStore;
    final String table;
    final PendingResult callback;

    QueryRunnable(DataStore dataStore, String table, PendingResult callback) {
        this.dataStore = dataStore;
        this.table = table;
        this.callback = callback;
    }

    public final void run() {
        ArrayList<Pair<Long, String>> result = new ArrayList<Pair<Long, String>>();

        Cursor cursor = null;
        try {
            SQLiteDatabase database = this.dataStore.getReadableDatabase();
            cursor = database.query(this.table, null, null, null, null, null, null);

            // If the cursor is null, the loop is skipped and the list stays empty, which still
            // completes as a success.
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndex("id"));
                String json = cursor.getString(cursor.getColumnIndex("json"));
                result.add(new Pair<Long, String>(id, json));
            }

            if (cursor != null) {
                cursor.close();
            }

            this.callback.complete(true, result);
        } catch (SQLException e) {
            this.dataStore.optimizely.logError(false, "OptimizelyDataStore",
                SQLException.class.getSimpleName(),
                "Unable to get db %s",
                new Object[]{e}
            );
            if (cursor != null) {
                cursor.close();
            }
            this.callback.cancel(true);
        }
    }
}
