/*
 * Gson target for a point-of-interest response split into four lists, one per JSON key; a key
 * missing from the JSON leaves its list null.
 */
package se.syrenor.dto.poi;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>POIRespose holds a list of POIs</p>
 */
public class PoiResponse {

    @SerializedName("restaurants")
    List<PointOfInterest> mRestaurants = null;

    @SerializedName("events")
    List<PointOfInterest> mEvents = null;

    @SerializedName("localTips")
    List<PointOfInterest> mTips = null;

    @SerializedName("onlyVouchers")
    List<PointOfInterest> mVouchers = null;

    public List<PointOfInterest> getRestaurants() {
        return mRestaurants;
    }

    public List<PointOfInterest> getEvents() {
        return mEvents;
    }

    public List<PointOfInterest> getTips() {
        return mTips;
    }

    public List<PointOfInterest> getVouchers() {
        return mVouchers;
    }

    /**
     * Builds a new list on each call, adding restaurants, events, tips and vouchers in that order
     * and skipping null lists, so it never returns null. For example, 2 restaurants, no events
     * key, 1 tip and 0 vouchers give a 3-item list. Adding to or removing from the result leaves
     * the stored lists as they are.
     */
    public List<PointOfInterest> getAll() {
        List<PointOfInterest> all = new ArrayList<>();
        if (null != mRestaurants) {
            all.addAll(mRestaurants);
        }
        if (null != mEvents) {
            all.addAll(mEvents);
        }
        if (null != mTips) {
            all.addAll(mTips);
        }
        if (null != mVouchers) {
            all.addAll(mVouchers);
        }
        return all;

    }

    @Override
    public String toString() {
        // Prints only the restaurants list.
        return "PoiResponse{" +
                "mRestaurants=" + mRestaurants +
                '}';
    }
}
