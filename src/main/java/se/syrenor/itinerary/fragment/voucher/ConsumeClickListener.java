/*
 * Handles a tap on the consume control. It sends a tracking event, then opens a confirmation
 * dialog whose positive button runs ConsumeDialogListener and whose cancel button only closes the
 * dialog.
 */
package se.syrenor.itinerary.fragment.voucher;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import no.apollo.itinerary.release.R;

final class ConsumeClickListener implements View.OnClickListener {

    final VoucherFragment fragment;

    ConsumeClickListener(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The event label is the POI name, or the voucher name when the POI name is null or empty.
        fragment.getTracker().sendEvent("Point of interest", "Swipe voucher", TextUtils.isEmpty(fragment.row.getPoiName()) ? fragment.row.name : fragment.row.getPoiName());

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(R.string.voucher_dialog_title);
        builder.setMessage(R.string.voucher_dialog_message);
        builder.setPositiveButton(R.string.voucher_consume, new ConsumeDialogListener(fragment));
        builder.setNegativeButton(R.string.btn_dialog_cancel, null);
        builder.show();
    }
}
