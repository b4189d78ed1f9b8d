/*
 * Holds one trip's state (settings, details, climate, a random uuid and a map download id) so that
 * Gson can map it by the annotated names and Android can pass it in a Parcel through
 * TripModelCreator. The Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them.
 */
package se.syrenor.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import se.syrenor.dto.climate.Climate;
import se.syrenor.dto.destination.Destination;
import se.syrenor.dto.destination.Details;

@SuppressWarnings("unused")
public class TripModel implements Parcelable {

    private static final String UUID = "uuid";
    @SerializedName(UUID)
    public String uuid;

    /*
     * Trip settings
     */
    @SerializedName("settings")
    public TripSettings settings;

    /**
     * Marked transient, so Gson leaves it out, yet it is still written to and read from the
     * Parcel.
     */
    public transient Climate climate;


    /*
     * Trip Details
     */
    @SerializedName("details") public Details details;

    /**
     * Starts at -1 in every model built by these constructors, and the Parcel carries it as a
     * long.
     */
    @SerializedName("mapDownloadId") public long mapDownloadId = -1;

    /*
     * Serialization helper
     */
    public static final Parcelable.Creator<TripModel> CREATOR = new TripModelCreator();


    /*
     * Private constructor
     */
    private TripModel() {

    }


    /*
     * From parcelable
     */
    TripModel(Parcel in) {
        // Reads in the same order writeToParcel writes: settings, details, climate, uuid, then map
        // download id. A change of order in one method must be made in the other too, or values
        // would be read from the wrong positions.
        settings = in.readParcelable(Destination.class.getClassLoader());
        details = in.readParcelable(Details.class.getClassLoader());
        climate = in.readParcelable(Climate.class.getClassLoader());
        uuid = in.readString();
        mapDownloadId = in.readLong();
    }

    /**
     * A null argument falls back to a new TripSettings, so settings is never null after this
     * constructor. Each call gets a fresh random uuid, which ImageRequest.ofApplication uses as
     * the image cache key.
     */
    public TripModel(TripSettings aTripSettings) {
        if (aTripSettings == null) {
            settings = new TripSettings();
        } else {
            settings = aTripSettings;
        }

        uuid = java.util.UUID.randomUUID().toString();
    }


    /*
     * Serialization stuff
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(settings, flags);
        dest.writeParcelable(details, flags);
        dest.writeParcelable(climate, flags);
        dest.writeString(uuid);
        dest.writeLong(mapDownloadId);
    }
}
