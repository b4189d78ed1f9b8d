/*
 * Lets Android rebuild TripSettings objects from a Parcel by calling the package-private Parcel
 * constructor, and allocates typed arrays of them.
 */
package se.syrenor.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TripSettingsCreator implements Parcelable.Creator<TripSettings> {
    @Override
    public final TripSettings createFromParcel(Parcel source) {
        return new TripSettings(source);
    }

    @Override
    public final TripSettings[] newArray(int size) {
        return new TripSettings[size];
    }
}
