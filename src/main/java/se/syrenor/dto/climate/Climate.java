/*
 * Models a weather text and a nested Temperature that Gson reads from the "weather" and "temp"
 * keys. The class is Parcelable so it can pass between Android components. Temperature lookups go
 * down through Temperature to TemperatureValue. The parcel constructor must read fields in the
 * order writeToParcel writes them.
 */
package se.syrenor.dto.climate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Climate implements Parcelable {
    @SerializedName("weather")
    String mWeather;

    @SerializedName("temp")
    Temperature mTemperatureNow;

    Climate(Parcel in) {
        mWeather = in.readString();
        mTemperatureNow = in.readParcelable(Temperature.class.getClassLoader());
    }

    /**
     * Only the Celsius chain is checked, so true does not promise a Fahrenheit value.
     */
    public boolean hasTemperatureData() {
        return mTemperatureNow != null &&
               mTemperatureNow.mCelsiusNow != null &&
               mTemperatureNow.mCelsiusNow.mCurrentTemperature != null;
    }

    /**
     * Returns 0 when no temperature object was parsed; otherwise the unit picks the Celsius or
     * Fahrenheit reading.
     */
    public float getCurrentTemperature(TemperatureUnit unit) {
        return (mTemperatureNow != null) ? mTemperatureNow.getTemperatureNow(unit) : 0;
    }

    public final static Parcelable.Creator<Climate> CREATOR = new Creator<Climate>() {
        @Override
        public final Climate createFromParcel(Parcel in) {
            return new Climate(in);
        }

        @Override
        public final Climate[] newArray(int size) {
            return new Climate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mWeather);
        // Written second to match the read order in the Parcel constructor.
        out.writeParcelable(mTemperatureNow, flags);
    }

    @Override
    public String toString() {
        return "Climate{" +
                "mWeather='" + mWeather + '\'' +
                ", mTemperatureNow=" + mTemperatureNow +
                '}';
    }
}
