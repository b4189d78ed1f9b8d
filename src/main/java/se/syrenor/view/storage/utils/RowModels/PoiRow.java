/*
 * Loads one point of interest either by its row id or by its poi_id, which is first resolved to a
 * row id, and both paths finish in loadDetails. isFavourite uses no loaded state except poiId: it
 * queries the provider again on each call, so it reflects later changes.
 */
package se.syrenor.view.storage.utils.RowModels;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import se.syrenor.view.storage.contract.PoiContract;

/**
 * Container for data retrieved from "pois" table
 */
public final class PoiRow {

  /**
   * These null defaults remain when loadDetails finds no matching row.
   */
  public String name = null;
  public String phoneNumber = null;
  public String description;
  public boolean recommended;
  public String imageList = null;
  public double latitude;
  public double longitude;
  public String fsqRating;
  public String fsqCategory;
  public String imageWide = null;
  public String fsqUrl;
  public String poiId = null;
  public String address = null;
  public String city = null;
  public String country = null;
  private long poiRowId;

  /**
   * Does not fail on an unknown row id; the fields simply keep their defaults.
   */
  public PoiRow(Context context, long poiRowId) {
    loadDetails(context, poiRowId);
  }

  /**
   * Throws IllegalArgumentException, after closing the cursor, when no row has this poi_id; with
   * several matches it uses the first row the provider returns, since no sort order is given.
   */
  public PoiRow(Context context, String poiId) {
    Cursor cursor =
        context.getContentResolver().query(PoiContract.contentUri, new String[] {"_id"},
            "poi_id = ?", new String[] {poiId}, null);
    if (cursor.getCount() == 0) {
      cursor.close();
      throw new IllegalArgumentException("No poi with id: " + poiId + " found");
    }
    cursor.moveToFirst();
    this.poiRowId = cursor.getLong(cursor.getColumnIndex("_id"));
    cursor.close();

    loadDetails(context, poiRowId);
  }

  /**
   * Fills the fields only when the item URI returns exactly one row; poiRowId is set even when
   * none is found.
   */
  private void loadDetails(Context context, long poiRowId) {
    this.poiRowId = poiRowId;
    ContentResolver contentResolver = context.getContentResolver();
    Cursor cursor = contentResolver
        .query(Uri.withAppendedPath(PoiContract.itemUri, String.valueOf(poiRowId)), null, null, null,
            null);
    if (cursor.getCount() == 1) {
      cursor.moveToFirst();

      this.address = cursor.getString(cursor.getColumnIndex("address"));
      this.city = cursor.getString(cursor.getColumnIndex("city"));
      this.country = cursor.getString(cursor.getColumnIndex("country"));
      this.phoneNumber = cursor.getString(cursor.getColumnIndex("phoneNumber"));
      this.name = cursor.getString(cursor.getColumnIndex("name"));
      this.poiId = cursor.getString(cursor.getColumnIndex("poi_id"));
      this.imageList = cursor.getString(cursor.getColumnIndex("image_list"));
      this.imageWide = cursor.getString(cursor.getColumnIndex("image_wide"));
      this.description = cursor.getString(cursor.getColumnIndex("description"));
      // recommended needs exactly 1, whereas isFavourite treats any nonzero value as true.
      this.recommended = (cursor.getInt(cursor.getColumnIndex("recommended")) == 1);
      this.latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
      this.longitude = cursor.getDouble(cursor.getColumnIndex("lon"));
      this.fsqCategory = cursor.getString(cursor.getColumnIndex("fsq_category"));
      this.fsqRating = cursor.getString(cursor.getColumnIndex("fsq_rating"));
      this.fsqUrl = cursor.getString(cursor.getColumnIndex("fsq_url"));
    }

    cursor.close();
  }

  /**
   * Returns false when no row has this poiId; otherwise returns the first matching row's
   * is_favourite, which is true for any nonzero value.
   */
  public boolean isFavourite(Context context) {
    boolean favourite = false;

    ContentResolver contentResolver = context.getContentResolver();
    Cursor cursor = contentResolver.query(PoiContract.contentUri, null,
        "poi_id = ?",
        new String[] {poiId}, null);
    if (cursor.getCount() > 0) {
      cursor.moveToFirst();
      favourite = cursor.getInt(cursor.getColumnIndex("is_favourite")) != 0;
    }
    cursor.close();

    return favourite;
  }
}
