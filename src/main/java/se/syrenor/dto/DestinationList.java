/*
 * Wraps the list that Gson reads from a response's "data" key as Destination objects; the getter
 * returns that list itself, or null when the key is missing.
 */
package se.syrenor.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import se.syrenor.dto.destination.Destination;

public class DestinationList {
    @SerializedName("data")
    List<Destination> mDestinations = null;

    public List<Destination> getDestinations() {
        return mDestinations;
    }

    @Override
    public String toString() {
        return "DestinationList{" +
                "mDestinations=" + mDestinations +
                '}';
    }
}
