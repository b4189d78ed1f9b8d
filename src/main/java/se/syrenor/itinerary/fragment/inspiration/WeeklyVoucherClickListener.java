package se.syrenor.itinerary.fragment.inspiration;

import android.view.View;

import se.syrenor.itinerary.VoucherActivity;

/**
 * Opens one of the weekly vouchers.
 */
final class WeeklyVoucherClickListener implements View.OnClickListener {

    final InspirationOverviewFragment fragment;
    final long voucherRowId;

    WeeklyVoucherClickListener(InspirationOverviewFragment fragment, long voucherRowId) {
        this.fragment = fragment;
        this.voucherRowId = voucherRowId;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(VoucherActivity.createVoucherIntent(fragment.getActivity(), voucherRowId));
    }
}
