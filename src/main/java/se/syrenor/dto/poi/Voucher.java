/*
 * Gson target for one voucher of a point of interest, holding its id, texts, start and end dates
 * as raw strings, featured flag, images, price and opening hours. getName returns the title field,
 * and mPrice has no getter.
 */
package se.syrenor.dto.poi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import se.syrenor.dto.image.Image;

/**
 * <p>POJO model class, modeling a Voucher object</p>
 */
public class Voucher {

    /**
     * An absent id leaves mId at 0, so an id of 0 cannot be told apart from a missing one.
     */
    @SerializedName("id")
    int mId;

    @SerializedName("title")
    String mTitle;

    @SerializedName("description")
    String mDescription;

    @SerializedName("startDate")
    String mStart;

    @SerializedName("endDate")
    String mEnd;

    @SerializedName("featured")
    boolean mFeatured;

    @SerializedName("images")
    List<Image> mImages;

    @SerializedName("price")
    String mPrice;

    @SerializedName("openHours")
    String mOpenHours;

    @Override
    public String toString() {
        // Leaves out mFeatured.
        return "Voucher{" +
                "mId=" + mId +
                ", mTitle='" + mTitle + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mStart='" + mStart + '\'' +
                ", mEnd='" + mEnd + '\'' +
                ", mImages=" + mImages +
                ", mPrice='" + mPrice + '\'' +
                ", mOpenHours='" + mOpenHours + '\'' +
                '}';
    }

    public boolean isFeatured() {
        return mFeatured;
    }

    public int getId() {
        return mId;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getStart() {
        return mStart;
    }

    public String getEnd() {
        return mEnd;
    }

    /**
     * Gives the JSON "title" value under the name getName, like PointOfInterest.getName.
     */
    public String getName() {
        return mTitle;
    }

    public String getOpenHours(){
        return mOpenHours;
    }

    /**
     * Returns the stored list itself, or null when the JSON had no images key.
     */
    public List<Image> getImages() {
        return mImages;
    }
}
