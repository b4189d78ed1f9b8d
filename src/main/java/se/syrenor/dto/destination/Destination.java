/*
 * Models a travel destination filled from JSON by Gson, with nested sub-destinations of the same
 * type, images, a position and a service number. It serves image URLs to callers through
 * ImageProvider and map data through Positionable, falling back to empty or zero values when
 * images or position are absent. Identity rests on the id alone, so equals and hashCode treat two
 * objects with the same id as equal whatever their other fields hold. Parcelling writes the fields
 * in one fixed order that the Parcel constructor reads back, recursing into sub-destinations
 * through the same CREATOR.
 */
package se.syrenor.dto.destination;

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
import se.syrenor.dto.position.Position;
import se.syrenor.dto.position.PositionType;
import se.syrenor.dto.position.Positionable;

public class Destination implements Parcelable, ImageProvider, Positionable {

    @SerializedName("id")
    private int mId = UNSPECIFIED;

    @SerializedName("name")
    private String mName = null;

    /**
     * This is the count as sent in JSON; hasSubDestinations tests this number rather than the
     * mSubDestinations list.
     */
    @SerializedName("destinationCount")
    private int mSubDestinationCount = 0;

    @SerializedName("hotelCount")
    private int mHotelCount = 0;

    @SerializedName("images")
    private List<Image> mImages = null;

    @SerializedName("position")
    private Position mPosition;

    @SerializedName("offlineMapUrl")
    private String mOfflineMapUrl = null;

    @SerializedName("destinations")
    private List<Destination> mSubDestinations;

    @SerializedName("serviceNumber")
    private String mServiceNumber = null;

    /**
     * The default of mId, so an id never set from JSON or a factory reads as
     * UNSPECIFIED.
     */
    static final int UNSPECIFIED = Integer.MIN_VALUE;

    /**
     * Used by DestinationFactory; fields other than id and name keep their defaults, with images,
     * position and sub-destinations left null.
     */
    Destination(int id, String name) {
        mId = id;
        mName = name;
    }

    /**
     * True for any nonzero count, negative values included.
     */
    public boolean hasSubDestinations(){
        return mSubDestinationCount != 0;
    }

    public List<Destination> getSubDestinations(){
        return mSubDestinations;
    }

    public String getServiceNumber(){
        return mServiceNumber;
    }

    /**
     * @return the id
     */
    public int getId() {
        return mId;
    }

    /**
     * @return The name of the destination
     */
    public String getName() {
        return mName;
    }

    public String getOfflineMapUrl() {
        return mOfflineMapUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mOfflineMapUrl);
        dest.writeTypedList(mImages);
        dest.writeInt(mSubDestinationCount);
        dest.writeTypedList(mSubDestinations);
        dest.writeInt(mHotelCount);
        dest.writeParcelable(mPosition, flags);
        dest.writeString(mServiceNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Destination> CREATOR = new Creator<Destination>() {
        @Override
        public Destination createFromParcel(Parcel in) {
            return new Destination(in);
        }

        @Override
        public Destination[] newArray(int size) {
            return new Destination[size];
        }
    };

    /**
     * Reads in the exact order writeToParcel writes: id, name, map URL, images, count,
     * sub-destinations, hotel count, position, service number. Each list is allocated first
     * because readTypedList fills an existing list.
     */
    Destination(Parcel in) {
        mId = in.readInt();
        mName = in.readString();
        mOfflineMapUrl = in.readString();

        mImages = new ArrayList<Image>();
        in.readTypedList(mImages, Image.CREATOR);

        mSubDestinationCount = in.readInt();
        mSubDestinations = new ArrayList<Destination>();
        // Recurses: each nested destination is rebuilt through this same constructor.
        in.readTypedList(mSubDestinations, Destination.CREATOR);

        mHotelCount = in.readInt();
        mPosition = in.readParcelable(Position.class.getClassLoader());
        mServiceNumber = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Destination that = (Destination) o;

        if (mId != that.mId) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which compares only mId; a destination with the default id
        // hashes to Integer.MIN_VALUE.
        return mId;
    }

    @Override
    public List<String> getAllImageUrlsOfType(ImageType type) {

        // Collects the chosen size from every image, skipping null or empty URLs, so with three
        // images where the second lacks that size the result holds two URLs; a null image list
        // yields an empty list, never null.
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
    public String getTitle() {
        return getName();
    }

    @Override
    public String getSnippet() {
        return "";
    }

    @Override
    public PositionType getPositionType() {
        return PositionType.OTHER;
    }

    @Override
    public boolean isPositionValid() {
        // A coordinate of exactly 0.0 on either axis counts as unset, so a position with latitude
        // 41.9 and longitude 0.0 is reported invalid, as is a null position.
        return mPosition != null && mPosition.getLat() != 0.0 && mPosition.getLon() != 0.0;
    }

    @Override
    public double getLat() {
        // Returns 0.0 when no position is set, the same value isPositionValid treats as unset.
        return mPosition == null ? 0.0 : mPosition.getLat();
    }

    @Override
    public double getLon() {
        return mPosition == null ? 0.0 : mPosition.getLon();
    }

    @Override
    public List<Image> getImages() {
        return mImages;
    }

    @Override
    public String getTopImageUrl(ImageType type) {
        // Walks the images in order and stops at the first with a non-empty URL of the requested
        // size; if none has one, the value from the last image checked is returned, and null when
        // there are no images.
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
}
