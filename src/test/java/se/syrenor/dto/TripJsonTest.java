/*
 * Parses a backend trip JSON with Gson into a Trip, writes it to a Parcel, and reads it back
 * through Trip.CREATOR. It then checks one field from each nested part: booking, destination,
 * hotel, passengers, both shop lists and the outbound flight.
 */
package se.syrenor.dto;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.syrenor.dto.trip.Trip;

@RunWith(RobolectricTestRunner.class)
public class TripJsonTest {

    /**
     * The trip sits inside a data object, as Response expects; it has a destination, a hotel, an
     * outbound flight and one entry in each list.
     */
    private static final String JSON = "{\"data\":{\"bookingNumber\":\"123456-7890-12\","
            + "\"startDate\":\"2030-05-01T00:00:00\",\"endDate\":\"2030-05-08T00:00:00\","
            + "\"destination\":{\"id\":7,\"name\":\"Rhodes\",\"serviceNumber\":\"+30 123\"},"
            + "\"hotel\":{\"id\":5,\"name\":\"Sea View\",\"practicalities\":{\"pool\":true}},"
            + "\"flightOutbound\":{\"description\":[{\"label\":\"Flight\",\"text\":\"DY 1\"}]},"
            + "\"passengers\":[{\"fullName\":\"Ada Smith\"}],"
            + "\"taxfree\":[{\"name\":\"Shop\",\"url\":\"http://127.0.0.1/t\"}],"
            + "\"seatingshops\":[{\"name\":\"Seats\",\"url\":\"http://127.0.0.1/s\"}],"
            + "\"addedFromBackend\":true}}";

    @Test
    public void aTripFromTheBackendSurvivesAParcelRoundTrip() {
        // Gson reads the type argument from TripResponse's generic superclass, so data becomes a
        // Trip; a raw Response would not carry that type.
        Response<?> response = new Gson().fromJson(JSON, TripResponse.class);
        Trip trip = (Trip) response.getData();

        Parcel parcel = Parcel.obtain();
        trip.writeToParcel(parcel, 0);
        // Rewinds to the start, so createFromParcel reads what writeToParcel wrote.
        parcel.setDataPosition(0);
        Trip copy = Trip.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("123456-7890-12", copy.getBookingNumber());
        assertEquals("Rhodes", copy.getDestination().getName());
        assertEquals("Sea View", copy.getHotel().getName());
        assertEquals("Ada Smith", copy.getPassengers().get(0).getFullName());
        // The JSON keys taxfree and seatingshops come back through getTaxfrees and
        // getSeatingShops.
        assertEquals("http://127.0.0.1/t", copy.getTaxfrees().get(0).getUrl());
        assertEquals("Seats", copy.getSeatingShops().get(0).getName());
        // The flight description's text field is read back through getDescription.
        assertEquals("DY 1", copy.getFlightOutbound().getDescription().get(0).getDescription());
    }

    /** The type Retrofit reads the trip call's body as. */
    static class TripResponse extends Response<Trip> {
    }
}
