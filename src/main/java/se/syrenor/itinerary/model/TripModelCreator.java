/*
 * Android's Parcelable creator for TripModel: it rebuilds an instance through the package-private
 * Parcel constructor and allocates arrays of the requested size.
 */
package se.syrenor.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TripModelCreator implements Parcelable.Creator<TripModel> {
    @Override
    public final TripModel createFromParcel(final Parcel source) {
        return new TripModel(source);
    }

    @Override
    public final TripModel[] newArray(final int size) {
        return new TripModel[size];
    }
}
