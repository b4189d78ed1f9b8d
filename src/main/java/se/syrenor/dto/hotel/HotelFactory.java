package se.syrenor.dto.hotel;

import android.content.Context;

/**
 * Builds placeholder hotels that carry the UNSPECIFIED id and a name only. Since these share one
 * id, they all compare equal.
 */
public final class HotelFactory {

    /**
     * Private constructor to avoid instantiation of this class
     */
    private HotelFactory() {
    }

    /**
     * Create an unspecified hotel.
     *
     * @param pName the name
     * @return the hotel
     */
    public static Hotel makeUnspecifiedHotel(String pName) {
        return makeHotel(Hotel.UNSPECIFIED, pName);
    }

    /**
     * Takes the name from a string resource through the given context.
     */
    public static Hotel makeUnspecifiedHotel(Context pContext, int pStringId) {
        return makeUnspecifiedHotel(pContext.getString(pStringId));
    }

    /**
     * Create a hotel
     *
     * @param pId   the id
     * @param pName the name
     * @return the hotel
     */
    private static Hotel makeHotel(int pId, String pName) {
        return new Hotel(pId, pName);
    }
}
