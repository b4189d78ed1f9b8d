/*
 * Opens the voucher screen for one voucher id, fixed when the experience view was built; each tap
 * builds the intent with the fragment's current activity and starts it from the fragment.
 */
package se.syrenor.itinerary.fragment.experience;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import se.syrenor.itinerary.VoucherActivity;

final class VoucherClickListener implements View.OnClickListener {
    final ExperienceFragment fragment;
    final long voucherId;

    VoucherClickListener(ExperienceFragment fragment, long voucherId) {
        this.fragment = fragment;
        this.voucherId = voucherId;
    }
    @Override
    public void onClick(View v) {
        Context context = fragment.getActivity();
        Intent intent = VoucherActivity.createVoucherIntent(context, voucherId);
        fragment.startActivity(intent);
    }
}
