/*
 * Opens the tapped voucher through the fragment's MapHost, reading its _id from the shared cursor
 * at the tapped list position.
 */
package se.syrenor.itinerary.fragment.map;

import android.content.DialogInterface;
import android.database.Cursor;

final class VoucherItemClickListener implements android.content.DialogInterface.OnClickListener {

	final BaseMapFragment fragment;
	final Cursor cursor;

	VoucherItemClickListener(BaseMapFragment fragment, Cursor cursor) {
		this.fragment = fragment;
		this.cursor = cursor;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		cursor.moveToPosition(which);
		long rowId = cursor.getLong(cursor.getColumnIndex("_id"));
		// Rows with an _id of zero or below are ignored. fragment.host is only non-null while the
		// fragment is attached.
		if (rowId > 0)
			fragment.host.showVoucher(rowId);
	}
}
