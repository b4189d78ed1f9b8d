/*
 * Carries one booking, which Gson reads from JSON by the serialized names and which passes between
 * Android components as a Parcelable. TripCreator rebuilds it through the package-private Parcel
 * constructor, which must read the fields in exactly the order writeToParcel writes them. The
 * getters return the stored lists and objects themselves, so a caller's changes to them show in
 * the Trip.
 */
package se.syrenor.dto.trip;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import se.syrenor.dto.description.list.DescriptionListItem;
import se.syrenor.dto.destination.Destination;
import se.syrenor.dto.flight.Flight;
import se.syrenor.dto.hotel.Hotel;
import se.syrenor.dto.passenger.Passenger;
import se.syrenor.dto.seatingshop.Seatingshop;
import se.syrenor.dto.taxfree.Taxfree;

public class Trip implements Parcelable {
    @SerializedName("bookingNumber")
    private String mBookingNumber;
    /**
     * Only Gson sets the password: it is neither written to nor read from the parcel, so a Trip
     * rebuilt from a Parcel returns null from getPassword.
     */
    @SerializedName("password")
    private String mPassword;
    @SerializedName("taxfree")
    private ArrayList<Taxfree> mTaxfrees;
    @SerializedName("seatingshops")
    private ArrayList<Seatingshop> mSeatingShops;
    @SerializedName("startDate")
    private String mStartDate;
    @SerializedName("endDate")
    private String mEndDate;
    //Base info
    @SerializedName("flightInbound")
    private Flight mFlightInbound;
    @SerializedName("flightOutbound")
    private Flight mFlightOutbound;
    //Passengers
    @SerializedName("passengers")
    private ArrayList<Passenger> mPassengers;
    @SerializedName("destination")
    private Destination mDestination;
    @SerializedName("hotel")
    private Hotel mHotel;
    @SerializedName("addOnsDescription")
    private ArrayList<DescriptionListItem> mAddOns;
    @SerializedName("addedFromBackend")
    private boolean mAddedFromBackend;

    /**
     * Read order is booking number, start date, tax-free list, seating shops, end date,
     * passengers, inbound flight, outbound flight, destination, hotel, add-ons, backend flag; a
     * new field must go at the same spot on both sides.
     */
    Trip(Parcel in) {
        mBookingNumber = in.readString();
        mStartDate = in.readString();
        // Each list is created before readTypedList fills it, so all four list fields are non-null
        // on an unparcelled Trip, while a Gson-built one may hold null where the JSON lacked the
        // key.
        mTaxfrees = new ArrayList<Taxfree>();
        in.readTypedList(mTaxfrees, Taxfree.CREATOR);

        mSeatingShops = new ArrayList<Seatingshop>();
        in.readTypedList(mSeatingShops, Seatingshop.CREATOR);

        mEndDate = in.readString();
        mPassengers = new ArrayList<Passenger>();
        in.readTypedList(mPassengers, Passenger.CREATOR);

        // readParcelable needs a class loader that can load the concrete class; a null written by
        // writeParcelable reads back as null.
        mFlightInbound = in.readParcelable(Flight.class.getClassLoader());
        mFlightOutbound = in.readParcelable(Flight.class.getClassLoader());
        mDestination = in.readParcelable(Destination.class.getClassLoader());
        mHotel = in.readParcelable(Hotel.class.getClassLoader());
        mAddOns = new ArrayList<DescriptionListItem>();
        in.readTypedList(mAddOns, DescriptionListItem.CREATOR);
        // The flag travels as one byte; any nonzero byte reads back as true, matching the 1
        // written for true.
        mAddedFromBackend = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Trip> CREATOR = new TripCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBookingNumber);
        dest.writeString(mStartDate);
        dest.writeTypedList(mTaxfrees);
        dest.writeTypedList(mSeatingShops);
        dest.writeString(mEndDate);
        dest.writeTypedList(mPassengers);
        dest.writeParcelable(mFlightInbound, flags);
        dest.writeParcelable(mFlightOutbound, flags);
        dest.writeParcelable(mDestination, flags);
        dest.writeParcelable(mHotel, flags);
        dest.writeTypedList(mAddOns);
        dest.writeByte((byte)(mAddedFromBackend ? 1 : 0));
    }

    public String getBookingNumber() {
        return mBookingNumber;
    }

    public String getPassword() {
        return mPassword;
    }

    public ArrayList<Taxfree> getTaxfrees() {
        return mTaxfrees;
    }

    public ArrayList<Seatingshop> getSeatingShops() { return mSeatingShops; }

    public String getStartDate() {
        return mStartDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public Flight getFlightInbound() {
        return mFlightInbound;
    }

    public Flight getFlightOutbound() {
        return mFlightOutbound;
    }

    public ArrayList<Passenger> getPassengers() {
        return mPassengers;
    }

    public Destination getDestination() {
        return mDestination;
    }

    public Hotel getHotel() {
        return mHotel;
    }

    public ArrayList<DescriptionListItem> getAddOns() {
        return mAddOns;
    }

    public boolean wasAddedFromBackend() {
        return mAddedFromBackend;
    }
}
