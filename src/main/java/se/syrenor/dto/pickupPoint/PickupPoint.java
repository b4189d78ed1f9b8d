/*
 * Models a named pickup location that Gson fills from JSON and that passes between Android
 * components as a Parcelable, with PickupPointCreator calling the package-private Parcel
 * constructor. As a Positionable it gives its name as title, an empty snippet, the PICKUP_LOCATION
 * type and the coordinates of its Position, returning 0 on both axes when the position is missing.
 */
package se.syrenor.dto.pickupPoint;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import se.syrenor.dto.position.Position;
import se.syrenor.dto.position.PositionType;
import se.syrenor.dto.position.Positionable;

/**
 * <p>POJO model class modelling one pickup point</p>
 */
public class PickupPoint implements Parcelable, Positionable {

    @SerializedName("pickupName")
    private String mName;

    @SerializedName("location")
    private Position mPosition;

    /**
     * Reads the name before the position, the same order writeToParcel writes them.
     */
    PickupPoint(Parcel in) {
        this.mName = in.readString();
        this.mPosition = in.readParcelable(Position.class.getClassLoader());
    }

    public String getName() {
        return mName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mName);
        dest.writeParcelable(this.mPosition, flags);
    }

    public static final Parcelable.Creator<PickupPoint> CREATOR = new PickupPointCreator();

    @Override
    public String getTitle() {
        return mName;
    }

    @Override
    public String getSnippet() {
        return "";
    }

    @Override
    public PositionType getPositionType() {
        return PositionType.PICKUP_LOCATION;
    }

    @Override
    public boolean isPositionValid() {
        // A coordinate of exactly 0 on either axis counts as invalid, matching the 0 that getLat
        // and getLon return when there is no position.
        return this.mPosition != null && this.mPosition.getLat() != 0 && this.mPosition.getLon() != 0;
    }

    @Override
    public double getLat() {
        return null == this.mPosition ? 0 : mPosition.getLat();
    }

    @Override
    public double getLon() {
        return null == this.mPosition ? 0 : mPosition.getLon();
    }

}
