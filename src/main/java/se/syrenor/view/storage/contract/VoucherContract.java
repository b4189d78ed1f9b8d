/*
 * Holds the vouchers URIs; VoucherRow appends its row id to itemUri and reads only the first row
 * the provider returns.
 */
package se.syrenor.view.storage.contract;

import android.net.Uri;
import android.provider.BaseColumns;

public final class VoucherContract implements BaseColumns {

  public static final Uri contentUri =
      Uri.parse("content://com.kuoni.itinerary.provider/vouchers");
  public static final Uri itemUri =
      Uri.parse("content://com.kuoni.itinerary.provider/vouchers/");
  public static final Uri itemPatternUri =
      Uri.parse("content://com.kuoni.itinerary.provider/vouchers/" + "/#");
}
