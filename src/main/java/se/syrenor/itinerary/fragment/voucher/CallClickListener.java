/*
 * Handles taps on the call button: each click reads the phone number from the fragment's current
 * row and passes it to PhoneCaller.call with the view's context.
 */
package se.syrenor.itinerary.fragment.voucher;

import android.view.View;

import se.syrenor.itinerary.utils.phone.PhoneCaller;

final class CallClickListener implements View.OnClickListener {

    final VoucherFragment fragment;

    CallClickListener(VoucherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PhoneCaller.call(view.getContext(), fragment.row.getPhoneNumber());
    }
}
