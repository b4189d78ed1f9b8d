/*
 * On a tap, queries the active vouchers for the trip's destination and shows them as a list in a
 * dialog, or shows a message dialog when there are none. The one cursor is shared by the list
 * adapter, the item click listener and the dismiss listener. It has to stay open while the list
 * dialog is showing, and the dismiss listener closes it.
 */
package se.syrenor.itinerary.fragment.map;

import android.app.AlertDialog;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.util.Date;

import no.apollo.itinerary.release.R;
import se.syrenor.view.storage.contract.VoucherContract;

final class VoucherButtonClickListener implements android.view.View.OnClickListener {

	final BaseMapFragment fragment;

	VoucherButtonClickListener(BaseMapFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {

		FragmentActivity activity = fragment.getActivity();
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);

		// Uses the same filter as LoadVouchersTask: lat and lon not "0.0", not consumed, the
		// trip's destination id, and an end later than now in milliseconds.
		Cursor cursor = activity.getContentResolver().query(VoucherContract.contentUri,
				null,
				"lat != ? AND lon != ? AND consumed = ? AND destination_id = ? AND end > ?",
				new String[] { "0.0", "0.0", "0", String.valueOf(fragment.getTrip().settings.destination.getId()),
						String.valueOf(new Date().getTime()) }, null);

		// With no rows, no dialog holds on to the cursor, so it is closed right away.
		if (cursor.getCount() == 0) {
			alertBuilder.setTitle(fragment.getString(R.string.dialog_no_vouchers_title));
			alertBuilder.setMessage(fragment.getString(R.string.dialog_no_vouchers_message));
			alertBuilder.setPositiveButton(R.string.btn_dialog_ok, null);
			alertBuilder.show();

			cursor.close();

		} else {
			VoucherListAdapter mVoucherRowAdapter = new VoucherListAdapter(activity, cursor);
			alertBuilder.setAdapter(mVoucherRowAdapter, new VoucherItemClickListener(fragment, cursor));
			alertBuilder.setNegativeButton(R.string.btn_dialog_close, null);
			alertBuilder.setTitle(R.string.map_voucher_list_title);
			AlertDialog dialog = alertBuilder.show();
			// The dismiss listener is set after show() and is the only place that closes the
			// cursor in this branch.
			dialog.setOnDismissListener(new VoucherDismissListener(fragment, mVoucherRowAdapter, cursor));
		}
	}
}
