/*
 * Stores the SDK's records as JSON text rows in three SQLite tables that share one layout. Each
 * read, insert and delete runs as a task on one single-thread executor, so the tasks run one after
 * another in the order they were submitted. Every data-access method returns a PendingResult at
 * once and hands it to the queued runnable, which completes it later. A delete with no ids
 * completes at once and queues nothing.
 */
package com.optimizely.events;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import com.optimizely.Optimizely;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's SQLite store of events, metrics and error records. Every access runs in order on the
 * dispatcher thread and reports through a PendingResult.
 */
public final class DataStore extends SQLiteOpenHelper {
    /**
     * onCreate makes one table per entry. The errors table takes its name from
     * FlushScheduler.TABLE, so the store and the error scheduler agree on it.
     */
    static final String[] TABLES = {"optimizely_events", "optimizely_time_series_events", FlushScheduler.TABLE};

    public final Optimizely optimizely;
    /**
     * A single worker thread means no two store tasks ever run at the same time.
     */
    public final ExecutorService dispatcher = Executors.newSingleThreadExecutor();

    public DataStore(Optimizely optimizely) {
        // The file is "optimizely.db" at schema version 1, with the default cursor factory.
        super(optimizely.context, "optimizely.db", null, 1);
        this.optimizely = optimizely;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, timestamp INTEGER)");
        }
    }

    /**
     * With version 1 and no upgrade steps, a database already on the device keeps the tables it
     * was created with.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public PendingResult<ArrayList<Pair<Long, String>>> readTable(String table) {
        PendingResult<ArrayList<Pair<Long, String>>> result = new PendingResult<>();
        dispatcher.execute(new QueryRunnable(this, table, result));
        return result;
    }

    public PendingResult<Long> insert(String json, String table) {
        PendingResult<Long> result = new PendingResult<>();
        dispatcher.execute(new InsertRunnable(this, json, table, result));
        return result;
    }

    public PendingResult<Long> insertEvent(String json, String table) {
        return insert(json, table);
    }

    public PendingResult<Integer> delete(String table, List<Long> ids) {
        PendingResult<Integer> result = new PendingResult<>();
        // An empty list would produce "id IN ()". Instead the result completes on the caller's
        // thread as a success with 0 rows.
        if (ids.isEmpty()) {
            result.complete(true, 0);
        } else {
            String[] args = new String[ids.size()];
            for (int i = 0; i < args.length; i++) {
                args[i] = String.valueOf(ids.get(i));
            }
            // One placeholder per id. For ids [4, 9] this gives "id IN (?,?)" with the args "4"
            // and "9".
            String where = "id IN (" + TextUtils.join(",", Collections.nCopies(args.length, "?")) + ")";
            dispatcher.execute(new DeleteRunnable(this, table, where, result, ids, args));
        }
        return result;
    }

    public PendingResult<Integer> deleteEvents(String table, List<Long> ids) {
        return delete(table, ids);
    }
}
