/*
 * Opens the voucher detail screen. On click it builds an intent with VoucherActivity for the
 * entry's row id and starts it from the clicked view's context.
 */
package se.syrenor.itinerary.fragment.voucher;

import android.content.Intent;
import android.view.View;

import se.syrenor.itinerary.VoucherActivity;

final class VoucherClickListener implements View.OnClickListener {

    final VoucherAdapter adapter;

    final VoucherEntry entry;

    VoucherClickListener(VoucherAdapter adapter, VoucherEntry entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public void onClick(View v) {
        Intent i = VoucherActivity.createVoucherIntent(v.getContext(), entry.row.rowId);
        v.getContext().startActivity(i);
    }
}
