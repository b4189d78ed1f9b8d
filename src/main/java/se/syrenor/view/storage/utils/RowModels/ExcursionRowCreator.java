package se.syrenor.view.storage.utils.RowModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds excursions from a Parcel. newArray returns i null slots.
 */
final class ExcursionRowCreator implements Parcelable.Creator {

  @Override
  public ExcursionRow createFromParcel(Parcel parcel) {
    return new ExcursionRow(parcel);
  }

  @Override
  public ExcursionRow[] newArray(int i) {
    return new ExcursionRow[i];
  }
}
