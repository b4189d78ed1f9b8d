/*
 * Gson target for the metadata of a point of interest: a link URL, a rating and a category kept as
 * strings, and a nested Price.
 */
package se.syrenor.dto.poi;

import com.google.gson.annotations.SerializedName;

/**
 * <p>POJO model class, modelling MetaData object of an Point Of Interest</p>
 */
public class Meta {

    @SerializedName("foursquareUrl")
    String mUrl;

    @SerializedName("rating")
    String mRating;

    @SerializedName("category")
    String mCategory;

    /**
     * price has no getter, so outside this package it shows up only in toString.
     */
    @SerializedName("price")
    Price price;

    @Override
    public String toString() {
        return "Meta{" +
                "mUrl='" + mUrl + '\'' +
                ", mRating=" + mRating +
                ", mCategory='" + mCategory + '\'' +
                ", price=" + price +
                '}';
    }

    public String getRating() {
        return mRating;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCategory() {
        return mCategory;
    }
}
