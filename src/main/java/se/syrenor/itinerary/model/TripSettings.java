/*
 * Holds the booking data for one trip: credentials, tax-free and seating shop links, destination,
 * hotel, flights, passengers, add-ons and dates. It is built from a Trip, or from a destination
 * supplied by DestinationFactory, or restored from a Parcel through TripSettingsCreator. Gson maps
 * the fields by their annotated names, while writeToParcel and the Parcel constructor share one
 * field order and store dates as epoch milliseconds. getTripName, the date getters and
 * getDescriptionItems work out their values when called instead of storing them.
 */
package se.syrenor.itinerary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.syrenor.dto.description.list.DescriptionListItem;
import se.syrenor.dto.destination.Destination;
import se.syrenor.dto.destination.DestinationFactory;
import se.syrenor.dto.flight.Flight;
import se.syrenor.dto.hotel.Hotel;
import se.syrenor.dto.passenger.Passenger;
import se.syrenor.dto.seatingshop.Seatingshop;
import se.syrenor.dto.taxfree.Taxfree;
import se.syrenor.dto.trip.Trip;
import se.syrenor.itinerary.utils.date.DateFormats;

public class TripSettings implements Parcelable {

	@SerializedName("bookingNumber")
	public String bookingNumber;
	@SerializedName("password")
	public String password;
	@SerializedName("taxfree")
	public ArrayList<Taxfree> taxfrees;
	@SerializedName("seatingshops")
	public ArrayList<Seatingshop> seatingShops;
	@SerializedName("destination")
	public Destination destination;
	@SerializedName("hotel")
	public Hotel hotel;
	
	@SerializedName("startDate")
	public Date startDate;
	@SerializedName("endDate")
	public Date endDate;
	@SerializedName("trip_name")
	public String tripName;

	@SerializedName("outboundFlight") public Flight outboundFlight;
	@SerializedName("inboundFlight") public Flight inboundFlight;
	@SerializedName("passengers") public ArrayList<Passenger> passengers;
	@SerializedName("bookingReference") public String bookingReference;
	@SerializedName( "addOnsDescription" ) public ArrayList<DescriptionListItem> addOnsDescription;
	@SerializedName( "addedFromBackend" ) public boolean addedFromBackend;

	/**
	 * Has no SerializedName annotation and is not written to the Parcel; getDescriptionItems fills
	 * it on demand.
	 */
	public ArrayList<DescriptionListItem> descriptionItems;

    /*
	 * Serialization helper
     */
	public static final Parcelable.Creator<TripSettings> CREATOR = new TripSettingsCreator();

	
	
	public TripSettings() {
		this.destination = DestinationFactory.makeTestDestination();
	}
	
	/**
	 * Takes the lists exactly as the Trip's getters return them and parses the ISO start and end
	 * strings through DateFormats into Date. bookingReference and tripName stay null, so
	 * getTripName falls back to the destination name.
	 */
	public TripSettings(Trip trip) {
		this.bookingNumber = trip.getBookingNumber();
		this.password = trip.getPassword();
		this.taxfrees = trip.getTaxfrees();
		this.seatingShops = trip.getSeatingShops();
		destination = trip.getDestination();
		hotel = trip.getHotel();
		this.addOnsDescription = trip.getAddOns();
		this.passengers = trip.getPassengers();
		this.outboundFlight = trip.getFlightOutbound();
		this.inboundFlight = trip.getFlightInbound();

		DateTime startDateTimeValue = DateFormats.getInstance().parseIso( trip.getStartDate());
		DateTime endDateTimeValue = DateFormats.getInstance().parseIso(trip.getEndDate());

		this.startDate = startDateTimeValue.toDate();
		this.endDate = endDateTimeValue.toDate();
		this.addedFromBackend = trip.wasAddedFromBackend();

	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them. Each typed list is created
	 * empty first because readTypedList fills an existing list.
	 */
	TripSettings(Parcel in) {

		bookingNumber = in.readString();
		password = in.readString();

		taxfrees = new ArrayList<>();
		in.readTypedList( taxfrees, Taxfree.CREATOR );

		seatingShops = new ArrayList<>();
		in.readTypedList( seatingShops, Seatingshop.CREATOR );

		bookingReference = in.readString();

		tripName = in.readString();

		destination = in.readParcelable(Destination.class.getClassLoader());
		hotel = in.readParcelable(Hotel.class.getClassLoader());

		outboundFlight = in.readParcelable(Flight.class.getClassLoader());
		inboundFlight = in.readParcelable( Flight.class.getClassLoader());

		addOnsDescription = new ArrayList<>();
		in.readTypedList( addOnsDescription, DescriptionListItem.CREATOR );

		passengers = new ArrayList<>();
		in.readTypedList( passengers, Passenger.CREATOR );

		//dates

		long ms = in.readLong();

		// A stored 0 stands for a null date, so a date set exactly at the epoch also reads back as
		// null.
		if (ms != 0) {
			startDate = new Date(ms);
		}

		ms = in.readLong();

		if( ms != 0 ) {
			endDate = new Date( ms );
		}

		// One byte, where any nonzero value means true, matching the 1 or 0 that writeToParcel
		// writes.
		addedFromBackend = in.readByte() != 0;
	}

	/**
	 * Returns only the first ten digits and drops the last two. For example, "123456-7890-12" and
	 * "123456789012" both give "1234567890". Null input, other lengths, non-digits or dashes in
	 * other places return null.
	 */
	public static String normalizeIdNumber (String nationalId) {
		// accepts 12 digits, optionally with a dash after the 6th and after the 10th digit

		if( nationalId != null ) {

			Pattern p = Pattern.compile( "^(\\d{6})\\-?(\\d{4})\\-?(\\d{2})$" );
			Matcher m = p.matcher( nationalId );

			if( m.matches() ) {

				String id = m.group( 1 ) + m.group( 2 ); //the first ten digits

				return id;
			}

		}
		return null;
	}

	/**
	 * When no trip name is set it falls back to the destination's name, so destination must be
	 * non-null in that case.
	 */
	public final String getTripName() {
		if (this.tripName == null) {
			return destination.getName();
		}
		return this.tripName;
	}

	/**
	 * Returns a copy, so changing the returned Date does not change the stored start date.
	 */
	public final Date getStartDate() {
		return this.startDate == null ? null : new Date(startDate.getTime());
	}

	public final Date getEndDate() {
		return this.endDate == null ? null : new Date(this.endDate.getTime());
	}

	/**
	 * Builds the list on the first call, with a single item created from null and the booking
	 * number. It returns null if there is no booking number, and a list built once is not rebuilt
	 * when bookingNumber changes later.
	 */
	public final ArrayList<DescriptionListItem> getDescriptionItems() {
		if (descriptionItems == null && bookingNumber != null) {
			descriptionItems = new ArrayList<>();
			descriptionItems.add(new DescriptionListItem(null, bookingNumber));
		}
		return descriptionItems;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    	// The order of the writes here defines the parcel layout that TripSettings(Parcel) reads
    	// back.
    	dest.writeString( bookingNumber );
		dest.writeString( password );

		dest.writeTypedList( taxfrees );
		dest.writeTypedList( seatingShops );

		dest.writeString( bookingReference );
		// Writes the resolved name, so the parcel copy holds the destination name in tripName even
		// if the original left it null.
		dest.writeString(tripName == null ? destination.getName() : tripName);

    	dest.writeParcelable(destination, flags);
    	dest.writeParcelable( hotel, flags );

		dest.writeParcelable( outboundFlight,flags );
		dest.writeParcelable( inboundFlight, flags );

		dest.writeTypedList(addOnsDescription);
		dest.writeTypedList(passengers);

		//write dates
		dest.writeLong( startDate == null ? 0 : startDate.getTime());
		// A null date is written as 0, which the Parcel constructor turns back into null.
		dest.writeLong( endDate == null ? 0 : endDate.getTime() );

		dest.writeByte( (byte) (addedFromBackend ? 1 : 0) );
    }

	@Override
	public String toString() {
		return "TripSettings{" +
				"mBookingNumber=" + bookingNumber +
				"mPassword=" + password +
				"mTaxfreeLink=" + taxfrees +
				"mDestination=" + destination +
				", mHotel=" + hotel +
				", mStartDate=" + startDate +
				", mEndDate=" + endDate +
				", mTripName='" + tripName + '\'' +
				", mInboundFlight" + inboundFlight +
				", mOutboundFlight" + outboundFlight +
				", mPassengers" + passengers +
				", mBookingRef" + bookingReference +
				", mAddOns" + addOnsDescription +
				", mAddedFromBackend" + addedFromBackend +
				"}";
	}
}
