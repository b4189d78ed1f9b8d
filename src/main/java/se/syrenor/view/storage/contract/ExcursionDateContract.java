/*
 * Holds the excursion dates content URIs; ExcursionRow appends an excursion_id, not a row id, to
 * itemUri to fetch every date of one excursion.
 */
package se.syrenor.view.storage.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ExcursionDateContract implements BaseColumns {
  public static final Uri contentUri =
      Uri.parse("content://com.kuoni.itinerary.provider/excursions_dates");
  public static final Uri itemUri =
      Uri.parse("content://com.kuoni.itinerary.provider/excursions_dates/");
  public static final Uri itemPatternUri =
      Uri.parse("content://com.kuoni.itinerary.provider/excursions_dates/" + "/#");
}
