/*
 * Rebuilds Flight objects and arrays from a Parcel for Flight.CREATOR by calling Flight's
 * package-private Parcel constructor.
 */
package se.syrenor.dto.flight;

import android.os.Parcel;
import android.os.Parcelable;

final class FlightCreator implements Parcelable.Creator<Flight> {

    @Override
    public final Flight createFromParcel(Parcel pSource) {
        return new Flight(pSource);
    }

    @Override
    public final Flight[] newArray(int pSize) {
        return new Flight[pSize];
    }
}
