/*
 * Gson target for a hotel activity response: a list of HotelActivity items plus a flag telling
 * whether web booking is enabled; a missing key leaves null or false.
 */
package se.syrenor.dto.hotelactivity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HotelActivityList {

    @SerializedName("hotelActivities")
    List<HotelActivity> hotelActivities;

    @SerializedName("webBookingEnabled")
    boolean webBookingEnabled;

    public List<HotelActivity> getHotelActivities() {
        return hotelActivities;
    }

    public boolean isWebBookingEnabled() {
        return webBookingEnabled;
    }

    @Override
    public String toString() {
        // Prints only the activity list, not webBookingEnabled.
        return "HotelActivityList{" +
                "hotelActivities=" + hotelActivities +
                '}';
    }
}
