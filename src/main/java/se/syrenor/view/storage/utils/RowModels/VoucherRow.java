/*
 * Builds a voucher either by querying its row id or from the current row of a caller's cursor, and
 * in both cases looks up the linked point of interest through RowModelFactory using the poi_id
 * column. The getters read name and phone number from that point of interest and return null when
 * it is absent.
 */
package se.syrenor.view.storage.utils.RowModels;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import se.syrenor.view.storage.contract.VoucherContract;
import se.syrenor.view.storage.utils.helpers.RowModelFactory;

public final class VoucherRow {
  public final long rowId;
  public String name = "";
  public String description = "";
  /**
   * -1 remains when the row id query finds no row.
   */
  public long endDate = -1, startDate = -1;
  public String imageList = null, imageWide = null;
  public PoiRow poi;
  /**
   * Starts true, so a voucher whose row id matches nothing reads as consumed.
   */
  public boolean consumed = true;
  public boolean featured;
  private boolean restaurant = false;
  /**
   * Only the cursor constructor sets type; the row id constructor leaves it empty and sets just
   * restaurant.
   */
  public String type = "";

  /**
   * Uses the first row if several match; an empty result keeps every default, and poi stays null.
   */
  public VoucherRow(final Context context, final long rowId) {
    final ContentResolver contentResolver = context.getContentResolver();
    final Cursor cursor =
        contentResolver.query(Uri.withAppendedPath(VoucherContract.itemUri, String.valueOf(rowId)),
            null, null, null, null);
    this.rowId = rowId;
    if (cursor.moveToFirst()) {
      this.name = cursor.getString(cursor.getColumnIndex("name"));

      this.startDate = cursor.getLong(cursor.getColumnIndex("start"));
      this.endDate = cursor.getLong(cursor.getColumnIndex("end"));
      this.description = cursor.getString(cursor.getColumnIndex("description"));

      // restaurant is true only when type equals "restaurant" exactly, including case.
      this.restaurant = cursor.getString(cursor.getColumnIndex("type")).equals("restaurant");
      this.imageList = cursor.getString(cursor.getColumnIndex("image_list"));
      this.imageWide = cursor.getString(cursor.getColumnIndex("image_wide"));

      this.consumed = (cursor.getInt(cursor.getColumnIndex("consumed"))) == 1;

      this.featured = (cursor.getInt(cursor.getColumnIndex("is_featured"))) == 1;

      this.poi = RowModelFactory
          .createActivityRowOrNull(context, cursor.getString(cursor.getColumnIndex("poi_id")));
    }

    cursor.close();
  }

  /**
   * Reads the row the cursor is on without moving or closing it; the caller owns the cursor.
   */
  public VoucherRow(final Context context, final Cursor cursor) {
    this.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
    this.name = cursor.getString(cursor.getColumnIndex("name"));

    this.startDate = cursor.getLong(cursor.getColumnIndex("start"));
    this.endDate = cursor.getLong(cursor.getColumnIndex("end"));
    this.description = cursor.getString(cursor.getColumnIndex("description"));
    this.type = cursor.getString(cursor.getColumnIndex("type"));
    this.restaurant = type.equals("restaurant");
    this.imageList = cursor.getString(cursor.getColumnIndex("image_list"));
    this.imageWide = cursor.getString(cursor.getColumnIndex("image_wide"));

    this.consumed = (cursor.getInt(cursor.getColumnIndex("consumed"))) == 1;
    this.featured = (cursor.getInt(cursor.getColumnIndex("is_featured"))) == 1;

    this.poi = RowModelFactory
        .createActivityRowOrNull(context, cursor.getString(cursor.getColumnIndex("poi_id")));
  }

  public String getPoiName() {
    return (poi != null) ? poi.name : null;
  }

  public String getPhoneNumber() {
    return (poi != null) ? poi.phoneNumber : null;
  }

  /**
   * Prints only the text, date and image fields, under labels that differ from the field names.
   */
  @Override
  public String toString() {
    return "VoucherRow{" +
        "mTitle='" + name + '\'' +
        ", mDescription='" + description + '\'' +
        ", mEndDate='" + endDate + '\'' +
        ", mStartDate='" + startDate + '\'' +
        ", mListImage='" + imageList + '\'' +
        ", mWideImage='" + imageWide + '\'' +
        '}';
  }
}
