/*
 * Holds one pickup location read from the cursor's current row and can be passed through a Parcel
 * in a fixed field order.
 */
package se.syrenor.view.storage.utils.RowModels;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Container for data retrieved from "pickup locations" table
 */
public class PickupLocationRow implements Parcelable {

  public static final Parcelable.Creator<PickupLocationRow> CREATOR = new PickupLocationRowCreator();
  public long id;
  public String name;
  public double latitude;
  public double longitude;
  private String excursionId;

  /**
   * Reads only the row the cursor is on; the caller positions the cursor, as ExcursionRow's loop
   * does, and closes it afterwards.
   */
  public PickupLocationRow(Cursor cursor) {
    this.id = cursor.getLong(cursor.getColumnIndex("_id"));
    this.name = cursor.getString(cursor.getColumnIndex("name"));
    this.latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
    this.longitude = cursor.getDouble(cursor.getColumnIndex("lon"));
    this.excursionId = cursor.getString(cursor.getColumnIndex("excursion_id"));
  }

  /**
   * Reads id, name, latitude, longitude and excursionId in the order writeToParcel writes them.
   */
  protected PickupLocationRow(Parcel parcel) {
    this.id = parcel.readLong();
    this.name = parcel.readString();
    this.latitude = parcel.readDouble();
    this.longitude = parcel.readDouble();
    this.excursionId = parcel.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeString(name);
    dest.writeDouble(latitude);
    dest.writeDouble(longitude);
    dest.writeString(excursionId);
  }
}
