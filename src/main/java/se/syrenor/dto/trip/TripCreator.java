/*
 * Lets the Parcel framework rebuild a Trip by handing the Parcel to Trip's package-private
 * constructor.
 */
package se.syrenor.dto.trip;

import android.os.Parcel;
import android.os.Parcelable;

final class TripCreator implements Parcelable.Creator<Trip> {
    @Override
    public Trip createFromParcel(Parcel in) {
        return new Trip(in);
    }

    @Override
    public Trip[] newArray(int size) {
        return new Trip[size];
    }
}
