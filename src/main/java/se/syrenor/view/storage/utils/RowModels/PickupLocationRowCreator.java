package se.syrenor.view.storage.utils.RowModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds pickup locations from a Parcel. newArray returns size null slots.
 */
final class PickupLocationRowCreator implements Parcelable.Creator<PickupLocationRow> {

  @Override
  public PickupLocationRow createFromParcel(Parcel parcel) {
    return new PickupLocationRow(parcel);
  }

  @Override
  public PickupLocationRow[] newArray(int size) {
    return new PickupLocationRow[size];
  }
}
