/*
 * A link model. Gson fills name and url, and the Parcel constructor reads the two strings in the
 * order writeToParcel writes them, name first. Reordering only one side would swap the name and
 * the URL after a round trip.
 */
package se.syrenor.dto.seatingshop;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Parcelable model class for a seat shop link of the booking, opened in a browser</p>
 */
public class Seatingshop implements Parcelable {

    @SerializedName("name")
    private String mName;
    @SerializedName("url")
    private String mUrl;

    /**
     * Package-private, so outside code gets instances from Gson or from CREATOR.
     */
    Seatingshop(Parcel in) {
        mName = in.readString();
        mUrl = in.readString();
    }

    public static final Parcelable.Creator<Seatingshop> CREATOR = new Parcelable.Creator<Seatingshop>() {
        @Override
        public Seatingshop createFromParcel(Parcel in) {
            return new Seatingshop(in);
        }

        @Override
        public Seatingshop[] newArray(int size) {
            return new Seatingshop[size];
        }
    };

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mUrl);
    }
}
