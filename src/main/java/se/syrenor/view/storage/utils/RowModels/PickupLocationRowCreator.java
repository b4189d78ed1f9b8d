package se.syrenor.view.storage.utils.RowModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds pickup locations from a Parcel. newArray returns i null slots.
 */
final class PickupLocationRowCreator implements Parcelable.Creator {

  @Override
  public PickupLocationRow createFromParcel(Parcel parcel) {
    return new PickupLocationRow(parcel);
  }

  @Override
  public PickupLocationRow[] newArray(int i) {
    return new PickupLocationRow[i];
  }
}
