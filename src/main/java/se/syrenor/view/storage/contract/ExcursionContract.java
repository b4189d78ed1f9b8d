/*
 * Holds the excursions content URIs: contentUri names the whole table, while itemUri is the base
 * that ExcursionRow appends a row id to before querying.
 */
package se.syrenor.view.storage.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ExcursionContract implements BaseColumns {
  public static final Uri contentUri =
      Uri.parse("content://com.kuoni.itinerary.provider/excursions");
  public static final Uri itemUri =
      Uri.parse("content://com.kuoni.itinerary.provider/excursions/");
  public static final Uri itemPatternUri =
      Uri.parse("content://com.kuoni.itinerary.provider/excursions/" + "/#");
}
