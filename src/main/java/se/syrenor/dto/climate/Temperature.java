/*
 * Pairs the Celsius and Fahrenheit readings that Gson takes from the "celsius" and "fahrenheit"
 * keys, each held as a TemperatureValue, and returns one of them by TemperatureUnit. It is
 * parcelled as two nested Parcelables, Celsius first, and the constructor reads them back in that
 * same order.
 */
package se.syrenor.dto.climate;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Temperature implements Parcelable {
    @SerializedName("celsius")
    TemperatureValue mCelsiusNow;

    @SerializedName("fahrenheit")
    TemperatureValue mFahrenheitNow;

    Temperature(Parcel in) {
        // TemperatureValue's class loader lets the nested Creator be found; this order must match
        // writeToParcel.
        mCelsiusNow = in.readParcelable(TemperatureValue.class.getClassLoader());
        mFahrenheitNow = in.readParcelable(TemperatureValue.class.getClassLoader());
    }

    public float getTemperatureNow(TemperatureUnit tempMode) {
        float retValue;

        // No conversion happens between units, so the field for the chosen unit must be set; a
        // null unit throws NullPointerException at this switch.
        switch (tempMode) {
            case CELSIUS:
                retValue = mCelsiusNow.getValue();
                break;

            case FAHRENHEIT:
                retValue = mFahrenheitNow.getValue();
                break;

            // Reached only for an enum constant this switch does not handle.
            default:
                throw new IllegalArgumentException("Unknown tempMode: " + tempMode);
        }

        return retValue;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(mCelsiusNow, flags);
        out.writeParcelable(mFahrenheitNow, flags);
    }

    public final static Parcelable.Creator<Temperature> CREATOR = new Creator<Temperature>() {
        @Override
        public final Temperature createFromParcel(Parcel in) {
            return new Temperature(in);
        }

        @Override
        public final Temperature[] newArray(int size) {
            return new Temperature[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Temperature{" +
                "mCelsiusNow=" + mCelsiusNow +
                ", mFahrenheitNow=" + mFahrenheitNow +
                '}';
    }
}
