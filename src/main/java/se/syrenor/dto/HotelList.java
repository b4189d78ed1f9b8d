/*
 * Holds the Hotel list Gson reads from a response's "data" key and returns it directly, or null
 * when the key is absent.
 */
package se.syrenor.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import se.syrenor.dto.hotel.Hotel;

public class HotelList {
    @SerializedName("data")
    List<Hotel> mHotels = null;

    public List<Hotel> getHotels() {
        return mHotels;
    }

    @Override
    public String toString() {
        return "HotelList{" +
                "mExcursions=" + mHotels +
                '}';
    }
}
