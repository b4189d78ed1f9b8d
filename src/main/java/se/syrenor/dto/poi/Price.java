package se.syrenor.dto.poi;

import com.google.gson.annotations.SerializedName;

/**
 * <p>POJO Model class, modeling Price as presented in MetaData object of a POI</p>
 */
public class Price {

    /**
     * mTier is 0 when the JSON has no "tier", the same as a real tier of 0.
     */
    @SerializedName("tier")
    int mTier;

    @SerializedName("message")
    String mMessage;

    @Override
    public String toString() {
        return "Price{" +
                "mTier=" + mTier +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
