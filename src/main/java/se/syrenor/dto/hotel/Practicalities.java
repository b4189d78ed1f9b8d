/*
 * Holds a hotel's distances and yes/no amenities as public fields, filled by Gson from the
 * annotated JSON keys and carried inside Hotel's parcel. writeToParcel writes two ints for the
 * distances and then one int per boolean, 1 for true and 0 for false. The Parcel constructor reads
 * the same nine ints in the same order. Only the value 1 turns back into true.
 * PracticalitiesCreator, reached through CREATOR, rebuilds instances from a parcel.
 */
package se.syrenor.dto.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Practicalities implements Parcelable {
    @SerializedName("distanceToBeach")
    public int distanceToBeach = 0;
    @SerializedName("distanceToCentre")
    public int distanceToCenter = 0;
    @SerializedName("beach")
    public boolean isLocatedAtBeach = false;
    @SerializedName("pool")
    public boolean hasPool = false;
    @SerializedName("elevator")
    public boolean hasElevator = false;
    @SerializedName("internetInPublicArea")
    public boolean hasCommonAreaInternet = false;
    @SerializedName("internetInRoom")
    public boolean hasInternetInRoom = false;
    @SerializedName("gym")
    public boolean hasGym = false;
    @SerializedName("airConditioning")
    public boolean hasAirConditioning = false;

    /**
     * Nine reads matching the nine writes, in order. Adding a field means changing both methods at
     * the same position.
     */
    Practicalities(Parcel pParcel) {
        distanceToBeach = pParcel.readInt();
        distanceToCenter = pParcel.readInt();
        // Any stored int other than 1, such as 0 or 2, reads as false.
        isLocatedAtBeach = pParcel.readInt() == 1;
        hasPool = pParcel.readInt() == 1;
        hasElevator = pParcel.readInt() == 1;
        hasCommonAreaInternet = pParcel.readInt() == 1;
        hasInternetInRoom = pParcel.readInt() == 1;
        hasGym = pParcel.readInt() == 1;
        hasAirConditioning = pParcel.readInt() == 1;
    }

    @Override
    public String toString() {
        return "Practicalities{" +
                "distanceToBeach=" + distanceToBeach +
                ", distanceToCenter=" + distanceToCenter +
                ", isLocatedAtBeach=" + isLocatedAtBeach +
                ", hasPool=" + hasPool +
                ", hasElevator=" + hasElevator +
                ", hasCommonAreaInternet=" + hasCommonAreaInternet +
                ", hasInternetInRoom=" + hasInternetInRoom +
                ", hasGym=" + hasGym +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0, meaning no CONTENTS_FILE_DESCRIPTOR bit is set; only ints are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel pDest, int flags) {
        pDest.writeInt(distanceToBeach);
        pDest.writeInt(distanceToCenter);
        // Parcel here holds booleans as ints: true becomes 1 and false becomes 0.
        pDest.writeInt(isLocatedAtBeach ? 1 : 0);
        pDest.writeInt(hasPool ? 1 : 0);
        pDest.writeInt(hasElevator ? 1 : 0);
        pDest.writeInt(hasCommonAreaInternet ? 1 : 0);
        pDest.writeInt(hasInternetInRoom ? 1 : 0);
        pDest.writeInt(hasGym ? 1 : 0);
        pDest.writeInt(hasAirConditioning ? 1 : 0);
    }

    public static final Parcelable.Creator<Practicalities> CREATOR = new PracticalitiesCreator();
}
