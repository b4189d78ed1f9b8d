/*
 * Describes one scheduled run of an excursion, with availability, booking URL, start and end kept
 * as unparsed strings, and a note, and moves these across parcels.
 */
package se.syrenor.dto.excursions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExcursionDate implements Parcelable {

    /**
     * An int, so a missing availability in JSON leaves 0 rather than an absent value.
     */
    @SerializedName("availability")
    private int mAvailability;
    @SerializedName("bookingUrl")
    private String mBookingUrl;
    @SerializedName("end")
    private String mEndDateTime;
    @SerializedName("start")
    private String mStartDateTime;
    @SerializedName("note")
    private String mNote;

    public int getAvailability() {
        return mAvailability;
    }

    public String getBookingUrl() {
        return mBookingUrl;
    }

    /**
     * Returned exactly as received; no date parsing happens here, so the format is whatever the
     * JSON carried.
     */
    public String getEndDateTime() {
        return mEndDateTime;
    }

    public String getStartDateTime() {
        return mStartDateTime;
    }

    public String getNote() {
        return mNote;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads end before start, matching writeToParcel; both are strings, so swapping the two lines
     * on one side alone would silently exchange the dates.
     */
    ExcursionDate(Parcel in) {
        mAvailability = in.readInt();
        mBookingUrl = in.readString();
        mEndDateTime = in.readString();
        mStartDateTime = in.readString();
        mNote = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mAvailability);
        dest.writeString(mBookingUrl);
        dest.writeString(mEndDateTime);
        dest.writeString(mStartDateTime);
        dest.writeString(mNote);
    }

    public static final Creator<ExcursionDate> CREATOR = new Creator<ExcursionDate>() {
        @Override
        public ExcursionDate createFromParcel(Parcel in) {
            return new ExcursionDate(in);
        }

        @Override
        public ExcursionDate[] newArray(int size) {
            return new ExcursionDate[size];
        }
    };

}
