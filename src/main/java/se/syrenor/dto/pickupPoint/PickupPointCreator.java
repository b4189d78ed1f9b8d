/*
 * Rebuilds PickupPoint objects through the package-private Parcel constructor, which only code in
 * this package can reach.
 */
package se.syrenor.dto.pickupPoint;

import android.os.Parcel;
import android.os.Parcelable;

final class PickupPointCreator implements Parcelable.Creator<PickupPoint> {
    @Override
    public final PickupPoint createFromParcel(final Parcel in) {
        return new PickupPoint(in);
    }

    @Override
    public final PickupPoint[] newArray(final int size) {
        return new PickupPoint[size];
    }
}
