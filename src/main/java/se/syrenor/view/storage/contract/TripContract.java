/*
 * Holds the trips URIs: StorageQueries filters contentUri by is_active, appends an id to itemUri,
 * and also queries itemUri with no id to list all trips.
 */
package se.syrenor.view.storage.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class TripContract implements BaseColumns {

  public static final Uri contentUri =
      Uri.parse("content://com.kuoni.itinerary.provider/trips");
  public static final Uri itemUri =
      Uri.parse("content://com.kuoni.itinerary.provider/trips/");
  public static final Uri itemPatternUri =
      Uri.parse("content://com.kuoni.itinerary.provider/trips/" + "/#");
}
