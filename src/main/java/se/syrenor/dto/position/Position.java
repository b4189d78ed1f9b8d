/*
 * Holds one latitude/longitude pair. Gson fills it from the JSON keys latitude and longitude, and
 * it passes between Android components as a Parcelable, rebuilt by PositionCreator through the
 * package-private Parcel constructor.
 */
package se.syrenor.dto.position;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Position implements Parcelable {
    @SerializedName("latitude")
    double mLatitude;
    @SerializedName("longitude")
    double mLongitude;

    /**
     * Reads latitude and then longitude, the order writeToParcel writes them; swapping either side
     * would swap the coordinates.
     */
    Position(Parcel in) {
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
    }

    public static final Creator<Position> CREATOR = new PositionCreator();

    public double getLat() {
        return mLatitude;
    }

    public double getLon() {
        return mLongitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
    }

    @Override
    public String toString() {
        return "Position{" +
         "mLatitude=" + mLatitude +
         ", mLongitude=" + mLongitude +
         '}';
    }
}
