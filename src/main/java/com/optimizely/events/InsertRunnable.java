/*
 * Inserts one JSON event row, stamped with the current time in milliseconds, into the given table
 * on the writable database, and reports the outcome through the pending result.
 */
package com.optimizely.events;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

final class InsertRunnable implements Runnable {

    final DataStore dataStore;
    final String json;
    final String table;
    final PendingResult callback;

    InsertRunnable(DataStore dataStore, String json, String table, PendingResult callback) {
        this.dataStore = dataStore;
        this.json = json;
        this.table = table;
        this.callback = callback;
    }

    public final void run() {
        ContentValues values = new ContentValues();
        values.put("json", this.json);
        values.put("timestamp", System.currentTimeMillis());

        try {
            SQLiteDatabase database = this.dataStore.getWritableDatabase();
            long insertId = database.insert(this.table, null, values);
            // SQLiteDatabase.insert returns -1 on failure, so success is false then; otherwise the
            // value is the new row id. A thrown SQLException is logged and cancels the result
            // instead.
            this.callback.complete(insertId != -1, insertId);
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
