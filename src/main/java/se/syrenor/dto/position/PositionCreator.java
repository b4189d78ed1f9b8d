/*
 * Lets the Parcel framework rebuild a Position by handing the Parcel to Position's package-private
 * constructor.
 */
package se.syrenor.dto.position;

import android.os.Parcel;
import android.os.Parcelable;

final class PositionCreator implements Parcelable.Creator<Position> {
    @Override
    public Position createFromParcel(Parcel in) {
        return new Position(in);
    }

    @Override
    public Position[] newArray(int size) {
        return new Position[size];
    }
}
