/*
 * Holds five image strings, one per display size, which Gson fills from JSON keys and which pass
 * between Android components as a Parcelable. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, and ImageCreator, reached through CREATOR, calls that
 * constructor when unparceling.
 */
package se.syrenor.dto.image;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * <p>Parcelable model class containing a few different images, each for different sized images needed</p>
 */
public class Image implements Parcelable {

    @SerializedName("ImageGalleryLightbox")
    public String mGalleryImage;

    @SerializedName("ListPhotos")
    public String mListImage;

    @SerializedName("MiniPhotos")
    public String mMiniImage;

    @SerializedName("SmallPhotos")
    public String mSmallImage;

    @SerializedName("WideInspirationalPhoto")
    public String mWideImage;

    /**
     * The five readString calls must follow the order of the writeString calls in writeToParcel; a
     * field added at a different position in either method shifts every later value into the wrong
     * field.
     */
    public Image(Parcel in) {
        mGalleryImage = in.readString();
        mListImage = in.readString();
        mMiniImage = in.readString();
        mSmallImage = in.readString();
        mWideImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGalleryImage);
        dest.writeString(mListImage);
        dest.writeString(mMiniImage);
        dest.writeString(mSmallImage);
        dest.writeString(mWideImage);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no special objects such as file
        // descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<Image> CREATOR = new ImageCreator();

    @Override
    public String toString() {
        return "Image{" +
                "mGalleryImage='" + mGalleryImage + '\'' +
                ", mListImage='" + mListImage + '\'' +
                ", mMiniImage='" + mMiniImage + '\'' +
                ", mSmallImage='" + mSmallImage + '\'' +
                ", mWideImage='" + mWideImage + '\'' +
                '}';
    }
}
