/*
 * Loads in the background the vouchers for the host trip's destination that have a position, are
 * not consumed and have not yet ended, then hands them back to the host fragment. doInBackground
 * queries the voucher provider and builds one row for each positive _id. onPostExecute then
 * delivers the list to onVouchersLoaded on the main thread.
 */
package se.syrenor.itinerary.fragment.inspiration;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.syrenor.dto.destination.Destination;
import se.syrenor.view.storage.contract.VoucherContract;
import se.syrenor.view.storage.utils.helpers.VoucherQueries;

final class LoadVouchersTask extends AsyncTask {

    final InspirationOverviewFragment host;

    LoadVouchersTask(InspirationOverviewFragment fragment) {
        super();
        host = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        ListingDataLoader loader = host.dataLoader;
        Destination destination = host.getTrip().settings.destination;
        Context context = host.getActivity();
        List list = new ArrayList();
        // The filter compares lat and lon against the string "0.0", consumed against "0", and end
        // against the current time in milliseconds since the epoch.
        Cursor cursor = context.getContentResolver().query(VoucherContract.contentUri, null,
                "lat != ? AND lon != ? AND consumed = ? AND destination_id = ? AND end > ?",
                new String[] { "0.0", "0.0", "0", String.valueOf(destination.getId()),
                        String.valueOf(new Date().getTime()) }, null);
        // Rows whose _id is zero or negative are skipped, so the list can be shorter than the
        // cursor's row count.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
            if (rowId > 0L) {
                list.add(VoucherQueries.createVoucherRow(context, rowId));
            }
        }
        cursor.close();
        return list;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        List list = (List) obj;
        // The list is not delivered when host.getActivity() returns null by the time the task finishes.
        if (host.getActivity() != null)
            host.onVouchersLoaded(list);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
