package se.syrenor.view.storage.utils.helpers;

import android.content.Context;
import android.database.Cursor;

import se.syrenor.view.storage.contract.VoucherContract;
import se.syrenor.view.storage.utils.RowModels.VoucherRow;

/**
 * A util class for queries relating to vouchers
 */
public final class VoucherQueries {
    /**
     * Count the number of vouchers a point of interest has at a given time.
     *
     * @param context      The context to use when accessing the database
     * @param timeInMillis The time at which the vouchers must be valid
     * @param poiId        The id of the poi to find the number of vouchers for
     * @return The number of vouchers the given poi has.
     */
    public static int countVouchers(Context context, long timeInMillis, String poiId) {
        // Both bounds are strict (start < time < end), so a voucher starting or ending exactly at
        // timeInMillis is not counted.
        Cursor poisWithId = context.getContentResolver().query(
                VoucherContract.contentUri,
                null,
                "poi_id= ? AND start < ? AND end > ?",
                new String[]{String.valueOf(poiId), String.valueOf(timeInMillis), String.valueOf(timeInMillis)},
                null
        );
        // Zero when no voucher matches.
        int count = poisWithId.getCount();
        poisWithId.close();
        return count;
    }

    /**
     * Find the id of a voucher valid at the given time for a point of interest.
     *
     * @return The voucher id, or -1 if there is none.
     */
    public static long findVoucherId(Context context, long timeInMillis, String poiId) {
        // Same filter as countVouchers, so this returns -1 exactly when that returns 0.
        Cursor poisWithId = context.getContentResolver().query(
                VoucherContract.contentUri,
                null,
                "poi_id= ? AND start < ? AND end > ?",
                new String[]{String.valueOf(poiId), String.valueOf(timeInMillis), String.valueOf(timeInMillis)},
                null
        );
        long id = -1;
        // Only the first row is read, and no sort order is passed. With several valid vouchers,
        // the one returned depends on the provider.
        if (poisWithId.moveToFirst()) {
            id = poisWithId.getLong(poisWithId.getColumnIndex("_id"));
        }
        // Closed whether or not a row matched.
        poisWithId.close();
        return id;
    }

    public static VoucherRow createVoucherRow(Context context, long voucherId) {
        return new VoucherRow(context, voucherId);
    }
}
