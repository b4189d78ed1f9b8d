/*
 * Holds the points of interest URIs: PoiRow filters contentUri by poi_id to find a row id, then
 * appends that id to itemUri.
 */
package se.syrenor.view.storage.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class PoiContract implements BaseColumns {

  public static final Uri contentUri =
      Uri.parse("content://com.kuoni.itinerary.provider/pois");
  public static final Uri itemUri =
      Uri.parse("content://com.kuoni.itinerary.provider/pois/");
  public static final Uri itemPatternUri =
      Uri.parse("content://com.kuoni.itinerary.provider/pois/" + "/#");
}
