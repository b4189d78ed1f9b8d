/*
 * Loads one hotel activity by its row id through the content resolver and lets it travel through a
 * Parcel. Unlike an excursion it has no child rows, so its Parcel form holds only strings, two
 * doubles and two flag bytes, written and read in one shared order.
 */
package se.syrenor.view.storage.utils.RowModels;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import se.syrenor.view.storage.contract.HotelActivityContract;

/**
 * Container for data retrieved from "hotel activities" table
 */
public class HotelActivityRow implements Parcelable {
  /**
   * Android uses this to rebuild the row from a Parcel via the Parcel constructor.
   */
  public static final Parcelable.Creator<HotelActivityRow> CREATOR = new HotelActivityRowCreator();
  public String name;
  public String description;
  private String durationDescription;
  public String priceDescription;
  private String productSegments;
  private String languageDescription;
  private String suitabilityDescription;
  public boolean favourite;
  private boolean featured;
  public String imageWide;
  public String bookingUrl;
  private String hotelActivityId;
  private String rowId;
  private String currency;
  private double latitude;
  private double longitude;
  private String imageList;

  /**
   * Appends rowId to the hotel activities item URI; exactly one row fills the fields, while zero
   * or several rows leave strings null, coordinates 0 and both flags false. rowId itself is kept
   * either way.
   */
  public HotelActivityRow(Context context, String rowId) {
    this.rowId = rowId;

    ContentResolver contentResolver = context.getContentResolver();
    Cursor cursor = contentResolver
        .query(Uri.withAppendedPath(HotelActivityContract.itemUri, String.valueOf(rowId)), null,
            null, null, null);
    if (cursor.getCount() == 1) {
      cursor.moveToFirst();

      this.hotelActivityId = cursor.getString(cursor.getColumnIndex("hotel_activity_id"));
      this.name = cursor.getString(cursor.getColumnIndex("name"));
      this.description = cursor.getString(cursor.getColumnIndex("description"));
      this.currency = cursor.getString(cursor.getColumnIndex("currency"));
      this.durationDescription =
          cursor.getString(cursor.getColumnIndex("duration_description"));
      this.productSegments = cursor.getString(cursor.getColumnIndex("product_segments"));
      this.latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
      this.longitude = cursor.getDouble(cursor.getColumnIndex("lon"));
      // Both flags are true only for a stored value of exactly 1.
      this.favourite = (cursor.getInt(cursor.getColumnIndex("is_favourite")) == 1);
      this.featured = (cursor.getInt(cursor.getColumnIndex("is_featured")) == 1);
      this.imageList = cursor.getString(cursor.getColumnIndex("image_list"));
      this.imageWide = cursor.getString(cursor.getColumnIndex("image_wide"));
      this.bookingUrl = cursor.getString(cursor.getColumnIndex("bookingUrl"));
      this.suitabilityDescription =
          cursor.getString(cursor.getColumnIndex("suitability_description"));
      this.languageDescription =
          cursor.getString(cursor.getColumnIndex("language_description"));
      this.priceDescription = cursor.getString(cursor.getColumnIndex("price_description"));
    }

    // Closing here releases the cursor whether or not a row matched.
    cursor.close();
  }

  /**
   * Field order here must match writeToParcel exactly, with hotelActivityId first, not the order
   * in which the cursor constructor reads columns; a mismatch silently shifts later values.
   */
  protected HotelActivityRow(Parcel in) {
    hotelActivityId = in.readString();
    rowId = in.readString();
    name = in.readString();
    description = in.readString();
    currency = in.readString();
    durationDescription = in.readString();
    productSegments = in.readString();
    languageDescription = in.readString();
    suitabilityDescription = in.readString();
    priceDescription = in.readString();
    latitude = in.readDouble();
    longitude = in.readDouble();
    // favourite's byte precedes featured's; swapping the order on one side alone swaps the flags.
    favourite = in.readByte() != 0;
    featured = in.readByte() != 0;
    imageList = in.readString();
    imageWide = in.readString();
    bookingUrl = in.readString();
  }

  /**
   * 0 means the Parcel carries no file descriptors.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Any new field must be added at the same position here and in the Parcel constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(hotelActivityId);
    dest.writeString(rowId);
    dest.writeString(name);
    dest.writeString(description);
    dest.writeString(currency);
    dest.writeString(durationDescription);
    dest.writeString(productSegments);
    dest.writeString(languageDescription);
    dest.writeString(suitabilityDescription);
    dest.writeString(priceDescription);
    dest.writeDouble(latitude);
    dest.writeDouble(longitude);
    dest.writeByte((byte) (favourite ? 1 : 0));
    dest.writeByte((byte) (featured ? 1 : 0));
    dest.writeString(imageList);
    dest.writeString(imageWide);
    dest.writeString(bookingUrl);
  }

}
