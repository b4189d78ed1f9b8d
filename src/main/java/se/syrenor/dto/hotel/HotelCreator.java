/*
 * Rebuilds Hotel objects and arrays from a Parcel for Hotel.CREATOR through Hotel's
 * package-private Parcel constructor.
 */
package se.syrenor.dto.hotel;

import android.os.Parcel;
import android.os.Parcelable;

final class HotelCreator implements Parcelable.Creator<Hotel> {

    @Override
    public final Hotel createFromParcel(Parcel pSource) {
        return new Hotel(pSource);
    }

    @Override
    public final Hotel[] newArray(int pSize) {
        return new Hotel[pSize];
    }
}
