/*
 * A Parcelable model holding one name. Gson fills mFullName from fullName, and writeToParcel and
 * the Parcel constructor carry just that string, so the two must change together.
 */
package se.syrenor.dto.passenger;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Parcelable model class for a traveller on the booking</p>
 */
public class Passenger implements Parcelable {

    @SerializedName("fullName")
    private String mFullName;

    /**
     * Reads the fields in the same order that writeToParcel writes them.
     */
    Passenger(Parcel in) {
        mFullName = in.readString();
    }

    public static final Parcelable.Creator<Passenger> CREATOR = new Parcelable.Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel in) {
            return new Passenger(in);
        }

        @Override
        public Passenger[] newArray(int size) {
            return new Passenger[size];
        }
    };

    public String getFullName() {
        return mFullName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFullName);
    }
}
