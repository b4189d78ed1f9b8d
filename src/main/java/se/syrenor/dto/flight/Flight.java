/*
 * Carries one flight's departure and arrival date-time strings and a list of description items,
 * filled by Gson from the JSON keys in the annotations and passed between Android components as a
 * Parcelable. writeToParcel flattens the three fields in a fixed order, and the package-private
 * Parcel constructor reads them back in that same order. FlightCreator, exposed through CREATOR,
 * is the only code shown that calls that constructor. The getters hand out the stored objects
 * directly.
 */
package se.syrenor.dto.flight;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import se.syrenor.dto.description.list.DescriptionListItem;

public class Flight implements Parcelable {

    @SerializedName("departureDateTime")
    private String mDepartureDateTime;
    @SerializedName("arrivalDateTime")
    private String mArrivalDateTime;
    @SerializedName("description")
    private ArrayList<DescriptionListItem> mDescriptionList;

    /**
     * Reads in exactly the order writeToParcel writes (departure, arrival, list), so reordering
     * either side shifts every later field.
     */
    Flight(Parcel pParcel) {
        mDepartureDateTime = pParcel.readString();
        mArrivalDateTime = pParcel.readString();
        // readTypedList fills an existing list rather than returning one, so the list must exist
        // first.
        mDescriptionList = new ArrayList<>();
        pParcel.readTypedList(mDescriptionList, DescriptionListItem.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning none of the CONTENTS_FILE_DESCRIPTOR flag bits are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pDest, int flags) {
        pDest.writeString(mDepartureDateTime);
        pDest.writeString(mArrivalDateTime);
        pDest.writeTypedList(mDescriptionList);
    }

    /**
     * The Parcelable machinery looks up this static field by name to rebuild Flight objects.
     */
    public static final Parcelable.Creator<Flight> CREATOR = new FlightCreator();

    /**
     * Get the departure date
     *
     * @return {@link String}
     */
    public String getDepartureDateTime() {
        return mDepartureDateTime;
    }

    /**
     * Get the arrival date
     *
     * @return {@link String}
     */
    public String getArrivalDateTime() {
        return mArrivalDateTime;
    }

    /**
     * Get the description list
     *
     * @return {@link ArrayList} of {@link DescriptionListItem}
     */
    public ArrayList<DescriptionListItem> getDescription() {
        // Returns the stored list itself, so changes made by a caller change this Flight.
        return mDescriptionList;
    }

}
