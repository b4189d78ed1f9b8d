/*
 * Reads the data column of trip rows through the content resolver: for the active trip, for one
 * trip id, or for all trips.
 */
package se.syrenor.view.storage.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import se.syrenor.view.storage.contract.TripContract;

public final class StorageQueries {

  /**
   * Filters on is_active = "1" and returns the first match, so with several active trips the
   * provider's order decides; the code assumes at least one exists.
   */
  public static String getActiveData(Context context) {
    ContentResolver contentResolver = context.getContentResolver();
    Cursor cursor = contentResolver.query(
        TripContract.contentUri,
        new String[] {"data"},
        "is_active = ?",
        new String[] {"1"},
        null
    );
    cursor.moveToFirst();
    String data = cursor.getString(cursor.getColumnIndex("data"));
    cursor.close();
    return data;
  }

  /**
   * Returns the data column of the trip whose id is appended to the trip item URI, or null when
   * no trip has that id.
   */
  public static String getDataById(Context context, long id) {
    ContentResolver contentResolver = context.getContentResolver();
    Cursor cursor = contentResolver.query(Uri.withAppendedPath(TripContract.itemUri,
            String.valueOf(id)), null, null, null, null);
    String data = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("data")) : null;
    cursor.close();
    return data;
  }

  /**
   * Queries the item URI without an id and returns every row's data in cursor order; no rows gives
   * an empty list.
   */
  public static List<String> getAllData(Context context) {
    List<String> allData = new ArrayList<>();
    ContentResolver contentResolver = context.getContentResolver();
    Cursor cursor = contentResolver.query(TripContract.itemUri, null, null, null, null);
    while (cursor.moveToNext()) {
      allData.add(cursor.getString(cursor.getColumnIndex("data")));
    }
    cursor.close();
    return allData;
  }
}
