package se.syrenor.view.storage.utils.RowModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds hotel activities from a Parcel. newArray returns size null slots.
 */
final class HotelActivityRowCreator implements Parcelable.Creator<HotelActivityRow> {

  @Override
  public HotelActivityRow createFromParcel(Parcel parcel) {
    return new HotelActivityRow(parcel);
  }

  @Override
  public HotelActivityRow[] newArray(int size) {
    return new HotelActivityRow[size];
  }
}
