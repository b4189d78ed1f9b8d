/*
 * Loads one excursion by its row id, then uses the excursion_id read from that row to load its
 * pickup locations and dates as child row objects. The object, children included, can travel
 * through a Parcel: writeToParcel and the Parcel constructor must handle fields in the same order,
 * and the child lists rely on the children's own CREATORs.
 */
package se.syrenor.view.storage.utils.RowModels;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import se.syrenor.view.storage.contract.ExcursionContract;
import se.syrenor.view.storage.contract.ExcursionDateContract;
import se.syrenor.view.storage.contract.PickupLocationContract;

/**
 * Container for data retrieved from the "excursions" and "pickup_locations" tables
 */
public class ExcursionRow implements Parcelable {

  /**
   * Android calls this to rebuild an excursion from a Parcel; it delegates to the Parcel
   * constructor.
   */
  public static final Parcelable.Creator<ExcursionRow> CREATOR = new ExcursionRowCreator();
  private final String defaultTravellerType = "Family";
  public String name;
  public String description;
  /**
   * Stays null, like dates, when the row id query does not return exactly one row, because both
   * lists are loaded only inside that branch.
   */
  public List<PickupLocationRow> pickupLocations;
  public String timeDescription;
  public String durationDescription;
  public String productSegments;
  public String priceDescription;
  public String languageDescription;
  /**
   * True only when is_favourite is exactly 1; 0 or any other value reads as false.
   */
  public boolean favourite;
  public String imageWide;
  public String bookingUrl;
  private String rowId;
  private String currency;
  private String shortTimeDescription;
  private String shortPriceDescription;
  private String suitabilityDescription;
  private String excursionId;
  private double latitude;
  private double longitude;
  private String imageList;
  private List<ExcursionDateRow> dates;

  /**
   * Queries the item URI with rowId appended, e.g. rowId "42" gives .../excursions/42. With
   * exactly one row every field is filled and the child lists are loaded; with zero or several
   * rows, strings and lists stay null, coordinates stay 0 and favourite stays false.
   */
  public ExcursionRow(Context context, String rowId) {
    this.rowId = rowId;

    ContentResolver contentResolver = context.getContentResolver();
    Cursor cursor = contentResolver
        .query(Uri.withAppendedPath(ExcursionContract.itemUri, String.valueOf(rowId)), null, null,
            null, null);
    if (cursor.getCount() == 1) {
      cursor.moveToFirst();

      this.name = cursor.getString(cursor.getColumnIndex("name"));
      this.description = cursor.getString(cursor.getColumnIndex("description"));
      this.currency = cursor.getString(cursor.getColumnIndex("currency"));
      this.priceDescription = cursor.getString(cursor.getColumnIndex("price_description"));
      this.shortPriceDescription =
          cursor.getString(cursor.getColumnIndex("short_price_description"));
      this.timeDescription = cursor.getString(cursor.getColumnIndex("time_description"));
      this.shortTimeDescription =
          cursor.getString(cursor.getColumnIndex("time_description_short"));
      this.durationDescription =
          cursor.getString(cursor.getColumnIndex("duration_description"));
      this.productSegments = cursor.getString(cursor.getColumnIndex("product_segments"));
      this.latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
      this.longitude = cursor.getDouble(cursor.getColumnIndex("lon"));
      this.favourite = (cursor.getInt(cursor.getColumnIndex("is_favourite"))) == 1;
      this.imageList = cursor.getString(cursor.getColumnIndex("image_list"));
      this.imageWide = cursor.getString(cursor.getColumnIndex("image_wide"));
      this.excursionId = cursor.getString(cursor.getColumnIndex("excursion_id"));
      this.bookingUrl = cursor.getString(cursor.getColumnIndex("bookingUrl"));
      this.suitabilityDescription =
          cursor.getString(cursor.getColumnIndex("suitability_description"));
      this.languageDescription =
          cursor.getString(cursor.getColumnIndex("language_description"));

      // These must follow the excursion_id read above, since both child queries key on it; if that
      // column is null, String.valueOf appends the text "null".
      pickupLocations = loadPickupLocations(context, excursionId);
      dates = loadDates(context, excursionId);
    }

    cursor.close();
  }

  /**
   * Reads in exactly the order writeToParcel writes; moving or adding a field on only one side
   * shifts every later value. A null child list written by writeTypedList comes back as null.
   */
  protected ExcursionRow(Parcel in) {
    rowId = in.readString();
    name = in.readString();
    description = in.readString();
    currency = in.readString();
    pickupLocations = in.createTypedArrayList(PickupLocationRow.CREATOR);
    dates = in.createTypedArrayList(ExcursionDateRow.CREATOR);
    timeDescription = in.readString();
    shortTimeDescription = in.readString();
    durationDescription = in.readString();
    productSegments = in.readString();
    priceDescription = in.readString();
    shortPriceDescription = in.readString();
    languageDescription = in.readString();
    suitabilityDescription = in.readString();
    excursionId = in.readString();
    latitude = in.readDouble();
    longitude = in.readDouble();
    // The flag travels as one byte: 1 for true, 0 for false.
    favourite = in.readByte() != 0;
    imageList = in.readString();
    imageWide = in.readString();
    bookingUrl = in.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * The child lists go right after currency, so the Parcel constructor can rebuild them with the
   * child CREATORs at the same position.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(rowId);
    dest.writeString(name);
    dest.writeString(description);
    dest.writeString(currency);
    dest.writeTypedList(pickupLocations);
    dest.writeTypedList(dates);
    dest.writeString(timeDescription);
    dest.writeString(shortTimeDescription);
    dest.writeString(durationDescription);
    dest.writeString(productSegments);
    dest.writeString(priceDescription);
    dest.writeString(shortPriceDescription);
    dest.writeString(languageDescription);
    dest.writeString(suitabilityDescription);
    dest.writeString(excursionId);
    dest.writeDouble(latitude);
    dest.writeDouble(longitude);
    dest.writeByte((byte) (favourite ? 1 : 0));
    dest.writeString(imageList);
    dest.writeString(imageWide);
    dest.writeString(bookingUrl);
  }

  /**
   * Returns pickup locations in the order the provider yields them, building each from the
   * cursor's current row; no match gives an empty list, never null.
   */
  private static List<PickupLocationRow> loadPickupLocations(Context context, String excursionId) {
    List<PickupLocationRow> pickupLocations = new ArrayList<>();

    ContentResolver contentResolver = context.getContentResolver();
    Cursor pickupLocationsCursor = contentResolver.query(
        Uri.withAppendedPath(PickupLocationContract.itemUri, String.valueOf(excursionId)), null,
        null, null, null);
    // moveToNext from the initial position before the first row visits each row exactly once and
    // stops after the last.
    while (pickupLocationsCursor.moveToNext()) {
      pickupLocations.add(new PickupLocationRow(pickupLocationsCursor));
    }
    pickupLocationsCursor.close();

    return pickupLocations;
  }

  /**
   * Follows the same pattern as loadPickupLocations against the excursion dates URI; the list is
   * empty, not null, when the excursion has no dates.
   */
  private static List<ExcursionDateRow> loadDates(Context context, String excursionId) {
    List<ExcursionDateRow> dates = new ArrayList<>();

    ContentResolver contentResolver = context.getContentResolver();
    Cursor datesCursor = contentResolver.query(
        Uri.withAppendedPath(ExcursionDateContract.itemUri, String.valueOf(excursionId)), null,
        null, null, null);
    while (datesCursor.moveToNext()) {
      dates.add(new ExcursionDateRow(datesCursor));
    }
    datesCursor.close();

    return dates;
  }
}
