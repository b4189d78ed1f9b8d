/*
 * Runs when the user confirms consuming a voucher. It marks the fragment's row as consumed through
 * the content resolver, shows a toast once the row is consumed and updates the fragment's consume
 * button to match.
 */
package se.syrenor.itinerary.fragment.voucher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import no.apollo.itinerary.release.R;
import se.syrenor.view.storage.contract.VoucherContract;
import se.syrenor.view.storage.utils.RowModels.VoucherRow;

final class ConsumeDialogListener implements DialogInterface.OnClickListener {

    final VoucherFragment fragment;

    ConsumeDialogListener(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VoucherRow row = fragment.row;
        Context context = fragment.getActivity();
        // An already consumed row skips the write, but it still gets the toast and a disabled
        // button.
        if (!row.consumed) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues cv = new ContentValues();
            cv.put("consumed", 1);
            Uri updateUri = Uri.withAppendedPath(VoucherContract.itemUri, String.valueOf(row.rowId));
            int result = resolver.update(updateUri, cv, null, null);
            // The row counts as consumed only when exactly one row was updated. Zero or several
            // updated rows leave it false, so no toast appears and the button stays enabled.
            row.consumed = result == 1;
        }
        if (row.consumed) {
            Toast.makeText(fragment.getActivity(), R.string.voucher_consumed_toast, Toast.LENGTH_SHORT).show();
        }
        fragment.consumeButton.setEnabled(fragment.row.consumed ? false : true);
    }
}
