/*
 * A plain Gson model with no logic. Each private field is filled from the JSON key named in its
 * annotation and read back through a matching getter. Any string key that is absent stays null.
 */
package se.syrenor.dto.hotelactivity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import se.syrenor.dto.image.Image;
import se.syrenor.dto.position.Position;

/**
 * An activity at the hotel as read from JSON, shaped like an excursion; the sync stores it in the
 * hotel_activities table.
 */
public class HotelActivity {

    /**
     * The id stays in the string form the JSON gives it.
     */
    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("currency")
    private String mCurrency;

    @SerializedName("priceDescription")
    private String mPriceDescription;

    /**
     * The short descriptions are separate keys and are not derived from the long ones here.
     */
    @SerializedName("shortPriceDescription")
    private String mShortPriceDescription;

    @SerializedName("timeDescription")
    private String mTimeDescription;

    @SerializedName("shortTimeDescription")
    private String mShortTimeDescription;

    @SerializedName("durationDescription")
    private String mDurationDescription;

    /**
     * Filled from the spokenLanguagesDescription key, though the field and getter use the shorter
     * name.
     */
    @SerializedName("spokenLanguagesDescription")
    private String mLanguageDescription;

    @SerializedName("suitabilityDescription")
    private String mSuitabilityDescription;

    /**
     * The nested startLocation object, read as a Position.
     */
    @SerializedName("startLocation")
    private Position mPosition;

    @SerializedName("bookingUrl")
    private String mBookingUrl;

    /**
     * Null, not an empty list, when the JSON has no images key, so readers must check before
     * iterating.
     */
    @SerializedName("images")
    private List<Image> mImages;

    /**
     * Like the images, this is null when the productSegments key is absent.
     */
    @SerializedName("productSegments")
    private List<String> mProductSegments;

    /**
     * A primitive, so a missing featured key leaves it false rather than null.
     */
    @SerializedName("featured")
    private boolean mFeatured;

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public String getPriceDescription() {
        return mPriceDescription;
    }

    public String getShortPriceDescription() {
        return mShortPriceDescription;
    }

    public String getTimeDescription() {
        return mTimeDescription;
    }

    public String getShortTimeDescription() {
        return mShortTimeDescription;
    }

    public String getDurationDescription() {
        return mDurationDescription;
    }

    public String getLanguageDescription() {
        return mLanguageDescription;
    }

    public String getSuitabilityDescription() {
        return mSuitabilityDescription;
    }

    public Position getPosition() {
        return mPosition;
    }

    public String getBookingUrl() {
        return mBookingUrl;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public List<String> getProductSegments() {
        return mProductSegments;
    }

    public boolean isFeatured() {
        return mFeatured;
    }
}
