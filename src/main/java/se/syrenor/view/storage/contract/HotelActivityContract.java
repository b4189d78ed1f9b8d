/*
 * Holds the hotel activities content URIs; HotelActivityRow appends its row id to itemUri and
 * expects that query to return exactly one row.
 */
package se.syrenor.view.storage.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class HotelActivityContract implements BaseColumns {
  public static final Uri contentUri =
      Uri.parse("content://com.kuoni.itinerary.provider/hotel_activities");
  public static final Uri itemUri =
      Uri.parse("content://com.kuoni.itinerary.provider/hotel_activities/");
  public static final Uri itemPatternUri =
      Uri.parse("content://com.kuoni.itinerary.provider/hotel_activities/" + "/#");
}
