/*
 * Reads map positions for one destination from the app's content providers into public lists that
 * a map screen then reads. The constructor takes an optional hotel, excursion row and selected POI
 * id from a Bundle. loadPickupLocations turns the excursion's pickup rows into positions.
 * loadPositions fills restaurants, and when no single POI is selected it also fills vouchers and
 * local tips. Each load clears its list first, so calling it again replaces rather than appends.
 * When a hotel was passed, loadPositions does nothing and the lists keep their current contents.
 */
package se.syrenor.itinerary.fragment.cluster;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.ArrayList;
import java.util.List;

import se.syrenor.dto.hotel.Hotel;
import se.syrenor.dto.position.PositionType;
import se.syrenor.view.storage.contract.PoiContract;
import se.syrenor.view.storage.contract.VoucherContract;
import se.syrenor.view.storage.utils.RowModels.ExcursionRow;
import se.syrenor.view.storage.utils.RowModels.PickupLocationRow;
import se.syrenor.view.storage.utils.helpers.VoucherQueries;

public final class PositionLoader {
  public final List<MapPosition> restaurants = new ArrayList<>();
  public final List<MapPosition> vouchers = new ArrayList<>();
  /**
   * Set only from the HOTEL argument; its presence makes loadPositions a no-op.
   */
  public final Hotel hotel;
  public final List<MapPosition> pickupLocations = new ArrayList<>();
  private final ExcursionRow excursionRow;
  public final List<MapPosition> localTips = new ArrayList<>();
  private final int destinationId;
  /**
   * Zero means no single point of interest was selected; loadPositions treats any value above zero
   * as a selection.
   */
  public final long poiId;

  public PositionLoader(Bundle arguments, int destinationId) {
    // Without arguments there is no hotel, excursion or selected POI, so loadPositions runs the
    // full destination queries.
    if (arguments == null) {
      hotel = null;
      excursionRow = null;
      poiId = 0;
      this.destinationId = destinationId;
    }
    else {
      // Each missing key falls back to null or zero, the same as a null bundle.
      if (arguments.containsKey("HOTEL")) {
        hotel = (Hotel) arguments.get("HOTEL");
      } else {
        hotel = null;
      }

      if (arguments.containsKey("EXCURSION_ROW")) {
        excursionRow = arguments.getParcelable("EXCURSION_ROW");
      } else {
        excursionRow = null;
      }

      if (arguments.containsKey("POI_ID")) {
        poiId = arguments.getLong("POI_ID");
      } else {
        poiId = 0;
      }


      this.destinationId = destinationId;
    }
  }

  public final boolean hasHotel() {
    return hotel != null;
  }

  public final boolean hasExcursion() {
    return excursionRow != null;
  }

  public final void loadPickupLocations() {
    pickupLocations.clear();

    // Clearing before this check means a missing excursion or an empty pickup list leaves the list
    // empty rather than stale.
    if (excursionRow == null ||
      excursionRow.pickupLocations == null || excursionRow.pickupLocations.isEmpty()) {
      return;
    }

    for (PickupLocationRow pickupLocationRow : excursionRow.pickupLocations) {
      // Each pickup row becomes a PICKUP_LOCATION position keyed by the row id, with no address.
      pickupLocations.add(
        new PickupLocationPosition(
          pickupLocationRow.name,
          pickupLocationRow.latitude, pickupLocationRow.longitude,
          pickupLocationRow.id,
          PositionType.PICKUP_LOCATION
        )
      );
    }
  }

  public final void loadPositions(Context context) {
    // With a hotel shown, no lists are touched, not even cleared.
    if (hasHotel()) {
      return;
    }

    restaurants.clear();

    ContentResolver contentResolver = context.getContentResolver();

    Cursor cursor;

    // A positive poiId loads just that row by appending it to the item URI; otherwise all
    // recommended restaurants of the destination are read.
    if (poiId > 0) {
      Uri selectedPoi = Uri.withAppendedPath(PoiContract.itemUri, String.valueOf(poiId));
      cursor = contentResolver.query(selectedPoi, null, null, null, null);
    } else {
      cursor = contentResolver.query(
        PoiContract.contentUri,
        null,
        "type = ? AND recommended = ? AND destination_id = ?",
        new String[]{"restaurant", "1", String.valueOf(destinationId)},
        null
      );
    }

    if (cursor != null) {
      // Rows are visited by index; passing a null projection returns every column the provider
      // has.
      for (int i = 0; i < cursor.getCount(); i++) {
        cursor.moveToPosition(i);

        String name = cursor.getString(cursor.getColumnIndex("name"));
        String address = cursor.getString(cursor.getColumnIndex("address"));
        boolean isFavourite = cursor.getInt(cursor.getColumnIndex("is_favourite")) == 1;
        double latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
        double longitude = cursor.getDouble(cursor.getColumnIndex("lon"));
        String poiType = cursor.getString(cursor.getColumnIndex("type"));
        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        // This local shadows the poiId field inside the loop; it is the row's poi_id string, used
        // to look up its vouchers.
        String poiId = cursor.getString(cursor.getColumnIndex("poi_id"));

        boolean hasVoucher = cursor.getInt(cursor.getColumnIndex("has_voucher")) == 1;

        // Only count the voucher if one is still valid today
        if (hasVoucher) {
          // Wrapping the current time in a UTC DateTime returns the same epoch milliseconds that
          // countVouchers compares against.
          int validNum = VoucherQueries.countVouchers(context, new DateTime(System.currentTimeMillis(), DateTimeZone.UTC).getMillis(), poiId);
          hasVoucher = validNum > 0;
        }

        // Types other than restaurant and localTip keep the HOTEL default. For example, a
        // favourite restaurant with a valid voucher becomes FAVORITE_RESTAURANT_WITH_VOUCHER, and
        // a local tip with one becomes LOCAL_TIP_WITH_RESTAURANT.
        PositionType type = PositionType.HOTEL;

        if (poiType.equalsIgnoreCase("restaurant")) {
          type = isFavourite
            ? hasVoucher ? PositionType.FAVORITE_RESTAURANT_WITH_VOUCHER : PositionType.FAVORITE_RESTAURANT
            : hasVoucher ? PositionType.RESTAURANT_WITH_VOUCHER : PositionType.RESTAURANT;
        } else if (poiType.equalsIgnoreCase("localTip")) {
          type = hasVoucher ? PositionType.LOCAL_TIP_WITH_RESTAURANT : PositionType.LOCAL_TIP;
        }

        restaurants.add(new RestaurantPosition(name, address, latitude, longitude, id, type));
      }

      // Here poiId is the field again. Non-recommended restaurants, highest fsq_rating first, are
      // appended after the recommended ones, so the list puts recommended restaurants first.
      if (poiId <= 0) {
        Cursor otherCursor = contentResolver.query(
          PoiContract.contentUri,
          null,
          "type = ? AND recommended = ? AND destination_id = ?",
          new String[]{"restaurant", "0", String.valueOf(destinationId)},
          "fsq_rating desc"
        );
        if (otherCursor != null) {

          while (otherCursor.moveToNext()) {
            String name = otherCursor.getString(otherCursor.getColumnIndex("name"));
            String address = otherCursor.getString(otherCursor.getColumnIndex("address"));
            boolean isFavourite = otherCursor.getInt(otherCursor.getColumnIndex("is_favourite")) == 1;
            double latitude = otherCursor.getDouble(otherCursor.getColumnIndex("lat"));
            double longitude = otherCursor.getDouble(otherCursor.getColumnIndex("lon"));
            long id = otherCursor.getLong(otherCursor.getColumnIndex("_id"));
            String poiId = otherCursor.getString(otherCursor.getColumnIndex("poi_id"));

            boolean hasVoucher = otherCursor.getInt(otherCursor.getColumnIndex("has_voucher")) == 1;
            if (hasVoucher) {
              int validNum = VoucherQueries.countVouchers(context, new DateTime(System.currentTimeMillis(), DateTimeZone.UTC).getMillis(), poiId);
              hasVoucher = validNum > 0;
            }

            // The query only returns restaurants, so only the four restaurant types are possible
            // here.
            PositionType type = isFavourite
              ? hasVoucher ? PositionType.FAVORITE_RESTAURANT_WITH_VOUCHER : PositionType.FAVORITE_RESTAURANT
              : hasVoucher ? PositionType.RESTAURANT_WITH_VOUCHER : PositionType.RESTAURANT;

            restaurants.add(new RestaurantPosition(name, address, latitude, longitude, id, type));
          }
          otherCursor.close();
        }

      }

      cursor.close();
    }

    // Vouchers and local tips are reloaded only for the destination view; with a selected POI they
    // keep whatever an earlier call left.
    if (poiId <= 0) {
      vouchers.clear();

      long today = new DateTime(System.currentTimeMillis(), DateTimeZone.UTC).getMillis();

      // Selects unconsumed vouchers of this destination that are active right now (start before
      // and end after the current time), whose coordinates are not 0.0, and whose type is neither
      // restaurant nor localTip.
      String whereClause = "lat != ? AND lon != ?" +
        " AND type != ? AND type != ?" +
        " AND destination_id = ?" +
        " AND consumed = ?" +
        " AND start < ? AND end > ?";

      String[] selectionArgs = new String[] {
        "0.0", "0.0",
        "restaurant", "localTip",
        String.valueOf(destinationId),
        "0",
        String.valueOf(today), String.valueOf(today)};

      Uri uri = VoucherContract.contentUri;

      Cursor voucherCursor = context.getContentResolver().query(uri, null, whereClause, selectionArgs, null);

      if (voucherCursor != null) {
        for (int i = 0; i < voucherCursor.getCount(); i++) {
          voucherCursor.moveToPosition(i);
          new StringBuilder("Adding voucher: ").append(voucherCursor.getString(voucherCursor.getColumnIndex("name")))
            .append(" ").append(voucherCursor.getString(voucherCursor.getColumnIndex("consumed")));
          String posName = voucherCursor.getString(voucherCursor.getColumnIndex("name"));
          // The voucher description fills the address slot of the position.
          String posAddress = voucherCursor.getString(voucherCursor.getColumnIndex("description"));
          double latitude = voucherCursor.getDouble(voucherCursor.getColumnIndex("lat"));
          double longitude = voucherCursor.getDouble(voucherCursor.getColumnIndex("lon"));
          long id = voucherCursor.getLong(voucherCursor.getColumnIndex("_id"));
          PositionType type = PositionType.VOUCHER;

          vouchers.add(new VoucherPosition(posName, posAddress, latitude, longitude, id, type));
        }

        voucherCursor.close();
      }

      // Local tips are loaded only on this branch, after the vouchers.
      loadLocalTips(context);
    }
  }

  /**
   * Reads the destination's recommended local tips whose coordinates are not 0.0 into localTips,
   * clearing the list first.
   */
  private void loadLocalTips(Context context) {
    localTips.clear();

    Cursor cursor = context.getContentResolver().query(
      PoiContract.contentUri,
      null,
      "lat != ? AND lon != ? AND type = ? AND recommended = ? AND destination_id = ?",
      new String[]{"0.0", "0.0", "localTip", "1", String.valueOf(destinationId)},
      null
    );

    if (cursor != null) {
      while (cursor.moveToNext()) {
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String address = cursor.getString(cursor.getColumnIndex("address"));
        boolean isFavourite = cursor.getInt(cursor.getColumnIndex("is_favourite")) == 1;
        boolean hasVoucher = cursor.getInt(cursor.getColumnIndex("has_voucher")) == 1;

        double latitude = cursor.getDouble(cursor.getColumnIndex("lat"));
        double longitude = cursor.getDouble(cursor.getColumnIndex("lon"));
        long id = cursor.getLong(cursor.getColumnIndex("_id"));

        // Unlike loadPositions, this uses the stored has_voucher flag as is, without counting
        // valid vouchers.
        PositionType type = hasVoucher ? PositionType.LOCAL_TIP_WITH_RESTAURANT : PositionType.LOCAL_TIP;

        // Tips are stored as plain MapPosition instances, not RestaurantPosition.
        localTips.add(new MapPosition(
          name,
          address,
          latitude, longitude,
          id,
          type));
      }

      cursor.close();
    }
  }
}
