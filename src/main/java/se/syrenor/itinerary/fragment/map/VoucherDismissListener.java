/*
 * When the voucher dialog closes, first detaches the cursor from the list adapter and then closes
 * it, so the adapter no longer refers to a closed cursor.
 */
package se.syrenor.itinerary.fragment.map;

import android.content.DialogInterface;
import android.database.Cursor;

final class VoucherDismissListener implements android.content.DialogInterface.OnDismissListener {

	final BaseMapFragment fragment;
	final VoucherListAdapter adapter;
	final Cursor cursor;

	VoucherDismissListener(BaseMapFragment fragment, VoucherListAdapter adapter, Cursor cursor) {
		this.fragment = fragment;
		this.adapter = adapter;
		this.cursor = cursor;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

		adapter.changeCursor(null);
		cursor.close();
	}
}
