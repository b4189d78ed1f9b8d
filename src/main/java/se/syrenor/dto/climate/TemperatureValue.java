/*
 * Holds one reading that Gson takes from a "now" key, kept as a boxed Float so that a missing key
 * stays null, and parcels it as a primitive float. The class is package-private and is read by
 * Temperature and Climate within this package.
 */
package se.syrenor.dto.climate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

class TemperatureValue implements Parcelable {
    @SerializedName("now")
    protected Float mCurrentTemperature = null;

    TemperatureValue(Parcel in) {
        mCurrentTemperature = in.readFloat();
    }

    public float getValue() {
        // Unboxes the Float, so it must be non-null; Climate.hasTemperatureData checks this for
        // Celsius.
        return mCurrentTemperature;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Also unboxes, so a value must be set before parcelling; the constructor reads it back
        // with readFloat.
        out.writeFloat(mCurrentTemperature);
    }

    public final static Parcelable.Creator<TemperatureValue> CREATOR = new Creator<TemperatureValue>() {
        @Override
        public final TemperatureValue createFromParcel(Parcel in) {
            return new TemperatureValue(in);
        }

        @Override
        public final TemperatureValue[] newArray(int size) {
            return new TemperatureValue[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "TemperatureValue{" +
                "mCurrentTemperature=" + mCurrentTemperature +
                '}';
    }
}
