/*
 * A name-and-URL model built by Gson from name and url. The Parcel constructor and writeToParcel
 * must keep the same two-string order, name then url, or the values trade places when the object
 * crosses an intent.
 */
package se.syrenor.dto.taxfree;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Parcelable model class for a tax-free shopping link of the booking, opened in a browser</p>
 */
public class Taxfree implements Parcelable {

    @SerializedName("name")
    private String mName;
    @SerializedName("url")
    private String mUrl;

    /**
     * Package-private; instances come from Gson or from CREATOR.
     */
    Taxfree(Parcel in) {
        mName = in.readString();
        mUrl = in.readString();
    }

    public static final Parcelable.Creator<Taxfree> CREATOR = new Parcelable.Creator<Taxfree>() {
        @Override
        public Taxfree createFromParcel(Parcel in) {
            return new Taxfree(in);
        }

        @Override
        public Taxfree[] newArray(int size) {
            return new Taxfree[size];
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
        // 0, since the parcel carries only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mUrl);
    }
}
