/*
 * Holds the Excursion list Gson reads from a response's "data" key; getExcursions returns that
 * list itself, or null if the key was absent.
 */
package se.syrenor.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import se.syrenor.dto.excursions.Excursion;

public class ExcursionList {
    @SerializedName("data")
    List<Excursion> mExcursions = null;

    public List<Excursion> getExcursions() {
        return mExcursions;
    }

    @Override
    public String toString() {
        return "ExcursionList{" +
                "mExcursions=" + mExcursions +
                '}';
    }
}
