package se.syrenor.view.storage.utils.RowModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds excursions from a Parcel. newArray returns size null slots.
 */
final class ExcursionRowCreator implements Parcelable.Creator<ExcursionRow> {

  @Override
  public ExcursionRow createFromParcel(Parcel parcel) {
    return new ExcursionRow(parcel);
  }

  @Override
  public ExcursionRow[] newArray(int size) {
    return new ExcursionRow[size];
  }
}
