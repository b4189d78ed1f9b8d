package se.syrenor.view.storage.utils.RowModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds date rows from a Parcel. newArray returns size null slots.
 */
final class ExcursionDateRowCreator implements Parcelable.Creator<ExcursionDateRow> {

  @Override
  public ExcursionDateRow createFromParcel(Parcel parcel) {
    return new ExcursionDateRow(parcel);
  }

  @Override
  public ExcursionDateRow[] newArray(int size) {
    return new ExcursionDateRow[size];
  }
}
