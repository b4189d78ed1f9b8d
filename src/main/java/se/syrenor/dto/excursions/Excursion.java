/*
 * Models a bookable excursion read from JSON, with text descriptions of price, time, duration,
 * language and suitability, a start position, images, pickup points, scheduled dates and product
 * segment tags. Like Destination it answers ImageProvider queries by picking one size out of each
 * Image, and as a Positionable it exposes the start location with zero fallbacks and the EXCURSION
 * position type. State comes in only through Gson or the Parcel constructor; there are no setters,
 * so after creation it changes only through the lists the getters hand out.
 */
package se.syrenor.dto.excursions;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import se.syrenor.dto.image.Image;
import se.syrenor.dto.image.ImageProvider;
import se.syrenor.dto.image.ImageType;
import se.syrenor.dto.pickupPoint.PickupPoint;
import se.syrenor.dto.position.Position;
import se.syrenor.dto.position.PositionType;
import se.syrenor.dto.position.Positionable;

public class Excursion implements Parcelable, ImageProvider, Positionable {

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

    @SerializedName("shortPriceDescription")
    private String mShortPriceDescription;

    @SerializedName("timeDescription")
    private String mTimeDescription;

    @SerializedName("shortTimeDescription")
    private String mShortTimeDescription;

    @SerializedName("durationDescription")
    private String mDurationDescription;

    @SerializedName("spokenLanguagesDescription")
    private String mLanguageDescription;

    @SerializedName("suitabilityDescription")
    private String mSuitabilityDescription;

    /**
     * Filled from the JSON key startLocation, so map points mark where the excursion begins.
     */
    @SerializedName("startLocation")
    private Position mPosition;

    @SerializedName("bookingUrl")
    private String mBookingUrl;

    @SerializedName("images")
    private List<Image> mImages;

    @SerializedName("pickupPoints")
    private List<PickupPoint> mPickupPoints;

    @SerializedName("scheduledDates")
    private List<ExcursionDate> mExcursionDates;

    @SerializedName("productSegments")
    private List<String> mProductSegments;

    /**
     * Reads name and description before id, an order writeToParcel follows exactly; each list is
     * allocated before its readTypedList or readStringList call because those fill an existing
     * list.
     */
    Excursion(Parcel in) {
        mName = in.readString();
        mDescription = in.readString();
        mId = in.readString();
        mCurrency = in.readString();
        mPriceDescription = in.readString();
        mShortPriceDescription = in.readString();
        mTimeDescription = in.readString();
        mShortTimeDescription = in.readString();
        mDurationDescription = in.readString();
        mLanguageDescription = in.readString();
        mSuitabilityDescription = in.readString();
        mPosition = in.readParcelable(Position.class.getClassLoader());
        mBookingUrl = in.readString();

        mImages = new ArrayList<>();
        in.readTypedList(mImages, Image.CREATOR);

        mPickupPoints = new ArrayList<>();
        in.readTypedList(mPickupPoints, PickupPoint.CREATOR);
        mExcursionDates = new ArrayList<>();
        in.readTypedList(mExcursionDates, ExcursionDate.CREATOR);

        mProductSegments = new ArrayList<>();
        // Product segments travel as a plain string list, not as typed parcelables.
        in.readStringList(mProductSegments);
    }

    public static final Creator<Excursion> CREATOR = new Creator<Excursion>() {
        @Override
        public Excursion createFromParcel(Parcel in) {
            return new Excursion(in);
        }

        @Override
        public Excursion[] newArray(int size) {
            return new Excursion[size];
        }
    };

    /**
     * Excursion ids are strings, unlike the int id of Destination; with no equals override, two
     * excursions with the same id still compare by reference.
     */
    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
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

    public List<String> getProductSegments() {
        return mProductSegments;
    }

    /**
     * Joins segments with commas and no spaces, so ["family", "beach"] becomes "family,beach"; a
     * null list and an empty one both yield an empty string.
     */
    public String getProductSegmentsString() {
        if (mProductSegments == null) {
            return "";
        } else {
            return TextUtils.join(",", mProductSegments);
        }
    }

    /**
     * Excursion-level booking URL; each ExcursionDate also carries its own.
     */
    public String getBookingUrl() {
        return mBookingUrl;
    }

    public List<PickupPoint> getPickupPoints() {
        return mPickupPoints;
    }

    public List<ExcursionDate> getExcursionDates() {
        return mExcursionDates;
    }

    @Override
    public List<Image> getImages() {
        return mImages;
    }

    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getTopImageUrl(ImageType type) {
        // Returns the first non-empty URL of the requested size, scanning images in list order;
        // when no image has one, the last image's value is kept, which may be null or empty, and a
        // null or empty list gives null.
        String result = null;

        if (mImages != null) {
            Iterator<Image> itr = mImages.iterator();
            while (itr.hasNext()) {
                Image image = itr.next();
                switch (type) {
                    case LIST:
                        result = image.mListImage;
                        break;
                    case MINI:
                        result = image.mMiniImage;
                        break;
                    case SMALL:
                        result = image.mSmallImage;
                        break;
                    case WIDE:
                        result = image.mWideImage;
                        break;
                    case GALLERY:
                        result = image.mGalleryImage;
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(result)) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public List<String> getAllImageUrlsOfType(ImageType type) {

        // Unlike getTopImageUrl, keeps scanning past the first hit and drops null or empty URLs,
        // so the result may be shorter than the image list but is never null.
        List<String> allUrls = new ArrayList<>();
        if (mImages != null) {
            for (Image image : mImages) {
                String url;
                switch (type) {
                    case LIST:
                        url = image.mListImage;
                        break;
                    case MINI:
                        url = image.mMiniImage;
                        break;
                    case SMALL:
                        url = image.mSmallImage;
                        break;
                    case WIDE:
                        url = image.mWideImage;
                        break;
                    case GALLERY:
                        url = image.mGalleryImage;
                        break;
                    default:
                        url = null;
                        break;
                }
                if (!TextUtils.isEmpty(url)) {
                    allUrls.add(url);
                }
            }
        }

        return allUrls;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read order of Excursion(Parcel)
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mId);
        dest.writeString(mCurrency);
        dest.writeString(mPriceDescription);
        dest.writeString(mShortPriceDescription);
        dest.writeString(mTimeDescription);
        dest.writeString(mShortTimeDescription);
        dest.writeString(mDurationDescription);
        dest.writeString(mLanguageDescription);
        dest.writeString(mSuitabilityDescription);
        // Position goes out as a nested parcelable with the same flags and is read back with the
        // class loader of Position.
        dest.writeParcelable(mPosition, flags);
        dest.writeString(mBookingUrl);

        // Lists go out in the order images, pickup points, dates, segments; PickupPoint and
        // ExcursionDate each round-trip through their own CREATOR.
        dest.writeTypedList(mImages);
        dest.writeTypedList(mPickupPoints);
        dest.writeTypedList(mExcursionDates);
        dest.writeStringList(mProductSegments);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getTitle() {
        return mName;
    }

    @Override
    public String getSnippet() {
        return "";
    }

    /**
     * Destinations report OTHER; this value lets position consumers tell the two kinds apart.
     */
    @Override
    public PositionType getPositionType() {
        return PositionType.EXCURSION;
    }

    @Override
    public boolean isPositionValid() {
        // Same rule as Destination: latitude 41.9 with longitude 0.0 is reported invalid, as is a
        // null startLocation.
        return mPosition != null && mPosition.getLat() != 0.0 && mPosition.getLon() != 0.0;
    }

    @Override
    public double getLat() {
        // Yields 0.0 with no position, the same value isPositionValid treats as unset.
        return mPosition == null ? 0.0 : mPosition.getLat();
    }

    @Override
    public double getLon() {
        return mPosition == null ? 0.0 : mPosition.getLon();
    }
}
