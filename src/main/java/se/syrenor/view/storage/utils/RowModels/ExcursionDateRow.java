/*
 * Holds one row of excursion dates, filled either from the current row of a database cursor or
 * from a Parcel, so that rows can be passed between Android components. writeToParcel and the
 * Parcel constructor write and read the same seven fields in the same order: id, start date, end
 * date, note, availability, booking URL and excursion id.
 */
package se.syrenor.view.storage.utils.RowModels;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Container for data retrieved from "excursions dates" table
 */
public class ExcursionDateRow implements Parcelable {

  /**
   * Android's Parcelable machinery looks up this static CREATOR field by name to rebuild rows from
   * a parcel, so it must stay public, static and named CREATOR.
   */
  public static final Parcelable.Creator<ExcursionDateRow> CREATOR = new ExcursionDateRowCreator();
  public long id;
  public String startDate;
  public String endDate;
  public String note;
  public int availability;
  public String bookingUrl;
  /**
   * The only private field, but it still travels through both the cursor constructor and the
   * parcel, so a row keeps its excursion link after crossing components.
   */
  private String excursionId;

  /**
   * Reads the cursor's current row. The caller positions the cursor and keeps ownership, so it is
   * neither moved nor closed here.
   */
  public ExcursionDateRow(Cursor cursor) {
    // Columns are found by name rather than by position, so the query's projection may order them
    // freely, but each of the seven names must be present in the cursor.
    this.id = cursor.getLong(cursor.getColumnIndex("_id"));
    this.startDate = cursor.getString(cursor.getColumnIndex("start_date"));
    this.endDate = cursor.getString(cursor.getColumnIndex("end_date"));
    this.note = cursor.getString(cursor.getColumnIndex("note"));
    this.availability = cursor.getInt(cursor.getColumnIndex("availability"));
    this.bookingUrl = cursor.getString(cursor.getColumnIndex("booking_url"));
    this.excursionId = cursor.getString(cursor.getColumnIndex("excursion_id"));
  }

  /**
   * Field order must match writeToParcel.
   */
  protected ExcursionDateRow(Parcel parcel) {
    this.id = parcel.readLong();
    this.startDate = parcel.readString();
    this.endDate = parcel.readString();
    this.note = parcel.readString();
    this.availability = parcel.readInt();
    this.bookingUrl = parcel.readString();
    this.excursionId = parcel.readString();
  }

  @Override
  public int describeContents() {
    // Returns 0 because the parcel holds only primitives and strings and no file descriptors, so
    // there are no content flags to report.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The flags argument is ignored. Any field added here must be read at the same position in the
    // Parcel constructor, or every later field would read the wrong value.
    dest.writeLong(id);
    dest.writeString(startDate);
    dest.writeString(endDate);
    dest.writeString(note);
    dest.writeInt(availability);
    dest.writeString(bookingUrl);
    dest.writeString(excursionId);
  }
}
