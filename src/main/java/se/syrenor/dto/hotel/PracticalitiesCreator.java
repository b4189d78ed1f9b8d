/*
 * Rebuilds Practicalities objects and arrays from a Parcel for Practicalities.CREATOR by calling
 * its package-private Parcel constructor.
 */
package se.syrenor.dto.hotel;

import android.os.Parcel;
import android.os.Parcelable;

final class PracticalitiesCreator implements Parcelable.Creator<Practicalities> {

    @Override
    public final Practicalities createFromParcel(Parcel pSource) {
        return new Practicalities(pSource);
    }

    @Override
    public final Practicalities[] newArray(int pSize) {
        return new Practicalities[pSize];
    }
}
