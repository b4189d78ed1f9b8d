/*
 * Holds one hotel's details, filled by Gson from the annotated JSON keys. It moves between Android
 * components as a Parcelable, with HotelCreator as its CREATOR. It serves name and address as
 * title and snippet for Positionable, and it looks up image URLs by ImageType for ImageProvider. A
 * hotel built with the id UNSPECIFIED is a placeholder that carries only a name. Equality and
 * hashing depend on the id alone.
 */
package se.syrenor.dto.hotel;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import se.syrenor.dto.image.Image;
import se.syrenor.dto.image.ImageProvider;
import se.syrenor.dto.image.ImageType;
import se.syrenor.dto.position.Position;
import se.syrenor.dto.position.PositionType;
import se.syrenor.dto.position.Positionable;

public class Hotel implements Parcelable, ImageProvider, Positionable {

    @SerializedName("id")
    private int mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("phoneNumber")
    private String mPhoneNumber;
    @SerializedName("website")
    private String mWebSite;
    @SerializedName("address")
    private String mAddress;
    @SerializedName("images")
    private List<Image> mImages;
    @SerializedName("sellingPoints")
    private List<String> mSellingPoints;
    @SerializedName("position")
    private Position mPosition;
    @SerializedName("practicalities")
    private Practicalities mPracticalities;
    @SerializedName("apolloWebsite")
    private String mApolloWebsite;

    /**
     * Sentinel id for a placeholder hotel; isUnspecified compares against it.
     */
    public static final int UNSPECIFIED = Integer.MIN_VALUE;

    /**
     * Create a new instance
     *
     * @param pId   the id
     * @param pName the name
     */
    Hotel(int pId, String pName) {
        mName = pName;
        mId = pId;
    }

    public boolean isUnspecified() {
        return mId == UNSPECIFIED;
    }

    /**
     * Must read in the same order writeToParcel writes. The lists are created first because the
     * read methods fill existing lists. The class loaders let the nested Parcelables be found.
     */
    Hotel(Parcel pParcel) {
        mId = pParcel.readInt();
        mName = pParcel.readString();
        mPhoneNumber = pParcel.readString();
        mWebSite = pParcel.readString();
        mAddress = pParcel.readString();
        mImages = new ArrayList<>();
        pParcel.readTypedList(mImages, Image.CREATOR);
        mSellingPoints = new ArrayList<>();
        pParcel.readStringList(mSellingPoints);
        mPosition = pParcel.readParcelable(Position.class.getClassLoader());
        mPracticalities = pParcel.readParcelable(Practicalities.class.getClassLoader());
        mApolloWebsite = pParcel.readString();
    }

    /**
     * Retrieve the name of the hotel
     *
     * @return name of the hotel
     */
    public String getName() {
        return mName;
    }

    public int getId() {
        return mId;
    }

    public String getAddress() {
        // Turns a null or empty address into "", so getSnippet never returns null.
        return TextUtils.isEmpty(mAddress) ? "" : mAddress;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getWebSite() {
        return mWebSite;
    }

    @Override
    public void writeToParcel(Parcel pDest, int flags) {
        pDest.writeInt(mId);
        pDest.writeString(mName);
        pDest.writeString(mPhoneNumber);
        pDest.writeString(mWebSite);
        pDest.writeString(mAddress);
        pDest.writeTypedList(mImages);
        pDest.writeStringList(mSellingPoints);
        pDest.writeParcelable(mPosition, flags);
        pDest.writeParcelable(mPracticalities, flags);
        pDest.writeString(mApolloWebsite);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means an instance of a subclass is never equal to a plain Hotel.
        if (o == null || getClass() != o.getClass()) return false;

        Hotel hotel = (Hotel) o;

        // Only the id matters, so id 7 named "A" equals id 7 named "B", and all placeholder hotels
        // equal one another.
        if (mId != hotel.mId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the id to stay consistent with equals.
        return mId;
    }

    public static final Parcelable.Creator<Hotel> CREATOR = new HotelCreator();

    public Practicalities getPracticalities() {
        return mPracticalities;
    }

    @Override
    public String toString() {
        // Leaves out the image list.
        return "Hotel{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mPhoneNumber='" + mPhoneNumber + '\'' +
                ", mWebSite='" + mWebSite + '\'' +
                ", mAddress='" + mAddress + '\'' +
                ", mSellingPoints=" + mSellingPoints +
                ", mPosition=" + mPosition +
                ", mPracticalities=" + mPracticalities +
                ", mApolloWebsite" + mApolloWebsite +
                '}';
    }

    @Override
    public String getTitle() {
        return getName();
    }

    @Override
    public String getSnippet() {
        return getAddress();
    }

    @Override
    public PositionType getPositionType() {
        return PositionType.HOTEL;
    }

    @Override
    public boolean isPositionValid() {
        // Both coordinates must be nonzero. Lat 0.0 with lon 12.5 counts as invalid, the same as a
        // missing position.
        return mPosition != null && mPosition.getLat() != 0 && mPosition.getLon() != 0;
    }

    @Override
    public double getLat() {
        // Gives 0 when there is no position, which isPositionValid treats as invalid.
        return mPosition == null ? 0D : mPosition.getLat();
    }

    @Override
    public double getLon() {
        return mPosition == null ? 0D : mPosition.getLon();
    }

    @Override
    public List<Image> getImages() {
        return mImages;
    }

    @Override
    public String getTopImageUrl(ImageType pType) {
        // Stays null when there are no images. If no image has a non-empty URL, it ends up holding
        // the last image's value for the type.
        String result = null;
        if (mImages != null) {
            for (Image image : mImages) {
                // Switching on a null pType throws NullPointerException.
                switch (pType) {
                    case MINI:
                        result = image.mMiniImage;
                        break;
                    case SMALL:
                        result = image.mSmallImage;
                        break;
                    case LIST:
                        result = image.mListImage;
                        break;
                    case WIDE:
                        result = image.mWideImage;
                        break;
                    case GALLERY:
                        result = image.mGalleryImage;
                        break;
                }
                // Stops at the first non-empty URL. With images [mini "", mini "b"], MINI returns
                // "b".
                if (!TextUtils.isEmpty(result)) {
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public List<String> getAllImageUrlsOfType(ImageType pType) {
        // Never null: with no images, or none of the type, the result is an empty list.
        List<String> result = new ArrayList<>();
        String url = null;
        if (mImages != null) {
            for (Image image : mImages) {
                switch (pType) {
                    case MINI:
                        url = image.mMiniImage;
                        break;
                    case SMALL:
                        url = image.mSmallImage;
                        break;
                    case LIST:
                        url = image.mListImage;
                        break;
                    case WIDE:
                        url = image.mWideImage;
                        break;
                    case GALLERY:
                        url = image.mGalleryImage;
                        break;
                }
                // Skips null or empty URLs and keeps list order. With [wide "a", wide "", wide
                // "c"], WIDE gives ["a", "c"].
                if (!TextUtils.isEmpty(url)) {
                    result.add(url);
                }
            }
        }
        return result;
    }

    public String getApolloWebsite() {
        return mApolloWebsite;
    }
}
