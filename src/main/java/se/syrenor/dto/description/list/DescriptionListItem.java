/*
 * Holds one label and text pair read from the JSON keys "label" and "text", and carries it across
 * Android parcels by writing and reading the two strings in the same order.
 */
package se.syrenor.dto.description.list;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DescriptionListItem implements Parcelable {

    @SerializedName("label")
    private String mLabel;

    @SerializedName("text")
    private String mDescription;

    public DescriptionListItem(String label, String description) {
        mLabel = label;
        mDescription = description;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLabel);
        dest.writeString(mDescription);
    }

    /**
     * Reads the label first and the description second, the order writeToParcel writes them;
     * swapping either side would put each value into the other field.
     */
    DescriptionListItem(Parcel in) {
        mLabel = in.readString();
        mDescription = in.readString();
    }

    public static final Creator<DescriptionListItem> CREATOR = new Creator<DescriptionListItem>() {
        @Override
        public DescriptionListItem createFromParcel(Parcel in) {
            return new DescriptionListItem(in);
        }

        @Override
        public DescriptionListItem[] newArray(int size) {
            return new DescriptionListItem[size];
        }
    };
}
