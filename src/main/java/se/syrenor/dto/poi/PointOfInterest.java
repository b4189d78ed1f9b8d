/*
 * Models one point of interest, such as a restaurant, event, voucher-only place or local tip,
 * which Gson fills from JSON along with its nested position, vouchers, images and Meta object. As
 * a Positionable it uses the name as title and the recommended text as snippet, and it always
 * reports the type OTHER. Its coordinates come from the Position, with 0 returned on both axes
 * when the position is absent. Getters return the stored lists and objects themselves, so callers
 * share them with this instance.
 */
package se.syrenor.dto.poi;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import se.syrenor.dto.image.Image;
import se.syrenor.dto.position.Position;
import se.syrenor.dto.position.PositionType;
import se.syrenor.dto.position.Positionable;

/**
 * <p>POJO model class modeling a PointOfInterest</p>
 */
public class PointOfInterest implements Positionable {

    /**
     * Candidate values for the type string; nothing here checks mType against them, so getType may
     * return any string the JSON held.
     */
    public static final String TYPE_RESTAURANT = "restaurant";
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_ONLY_VOUCHER = "onlyVoucher";
    public static final String TYPE_LOCAL_TIP = "localTip";
    public static final String TYPE_OTHER = "other";

    @SerializedName("id")
    String mId;

    @SerializedName("name")
    String mName;

    @SerializedName("phoneNumber")
    String mPhoneNumber;

    @SerializedName("address")
    String mAddress;

    @SerializedName("city")
    String mCity;

    @SerializedName("country")
    String mCountry;

    /**
     * When the key is missing from the JSON, mRecommended and mFeatured stay false.
     */
    @SerializedName("recommended")
    boolean mRecommended;

    @SerializedName("recommendedText")
    String mRecommendedText;

    @SerializedName("featured")
    boolean mFeatured;

    @SerializedName("type")
    String mType;

    @SerializedName("position")
    Position mPosition;

    @SerializedName("vouchers")
    List<Voucher> mVouchers;

    @SerializedName("images")
    List<Image> mImages;

    //events
    @SerializedName("startTime")
    String mStartTime;

    /**
     * Start and end times are kept as the raw JSON strings; this class does no parsing.
     */
    @SerializedName("endTime")
    String mEndTime;

    @SerializedName("description")
    String mDescription;

    /**
     * A plain string here, unlike the structured Price inside Meta.
     */
    @SerializedName("price")
    String mPrice;

    @SerializedName("openingHours")
    String mOpeningHours;

    @SerializedName("meta")
    Meta metaData;

    @Override
    public String getTitle() {
        return mName;
    }

    @Override
    public String getSnippet() {
        return mRecommendedText;
    }

    @Override
    public PositionType getPositionType() {
        // Every instance reports OTHER whatever mType holds, so the position type does not tell
        // restaurants from events; getType does.
        return PositionType.OTHER;
    }

    @Override
    public boolean isPositionValid() {
        // A coordinate of exactly 0 on either axis counts as invalid, so a point lying on the
        // equator or the prime meridian also fails this check.
        return this.mPosition != null && this.mPosition.getLat() != 0 && this.mPosition.getLon() != 0;
    }

    public Meta getMetaData() {
        return metaData;
    }

    @Override
    public double getLat() {
        return null == this.mPosition ? 0 : mPosition.getLat();
    }

    @Override
    public double getLon() {
        return null == this.mPosition ? 0 : mPosition.getLon();
    }

    @Override
    public String toString() {
        // Leaves out the times, description, price, opening hours and meta.
        return "PointOfInterest{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mPhoneNumber='" + mPhoneNumber + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mCity='" + mCity + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mRecommended=" + mRecommended +
                ", mRecommendedText='" + mRecommendedText + '\'' +
                ", mFeatured= '" + mFeatured + '\'' +
                ", mType='" + mType + '\'' +
                ", mPosition=" + mPosition +
                ", mVouchers=" + mVouchers +
                ", mImages=" + mImages +
                '}';
    }

    public String getId() {
        return mId;
    }

    public List<Voucher> getVouchers() {
        return mVouchers;
    }

    public String getName() {
        return mName;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public String getType() {
        return mType;
    }

    /**
     * Returns the same field as getSnippet.
     */
    public String getRecomendedText() {
        return mRecommendedText;
    }

    public boolean isRecommended(){
        return mRecommended;
    }

    public boolean isFeatured(){
        return mFeatured;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }
    public String getAddress() {
        return mAddress;
    }
    public String getCity() {
        return mCity;
    }
    public String getCountry() {
        return mCountry;
    }
    public String getStart() {
        return mStartTime;
    }
    public String getEnd(){ return mEndTime; }
    public String getDescription(){ return mDescription; }
    public String getPrice(){ return mPrice; }
    public String getOpenHours(){ return mOpeningHours; }

}
