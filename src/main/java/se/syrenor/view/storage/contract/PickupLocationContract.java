/*
 * Holds the pickup locations content URIs; ExcursionRow appends an excursion_id to itemUri, so one
 * query returns every pickup location of that excursion.
 */
package se.syrenor.view.storage.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PickupLocationContract implements BaseColumns {
  public static final Uri contentUri =
      Uri.parse("content://com.kuoni.itinerary.provider/pickup_locations");
  public static final Uri itemUri =
      Uri.parse("content://com.kuoni.itinerary.provider/pickup_locations/");
  public static final Uri itemPatternUri =
      Uri.parse("content://com.kuoni.itinerary.provider/pickup_locations/" + "/#");
}
