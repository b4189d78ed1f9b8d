/*
 * Single-voucher screen. The static factory refuses row ids that are not positive and stores the
 * id in the intent. onCreate reads the id back, getting 0 when the extra is absent, and shows a
 * voucher fragment for it on first creation. The result is left as cancelled.
 */
package se.syrenor.itinerary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.fragment.voucher.VoucherFragment;

public class VoucherActivity extends BaseActivity {
    
    public static Intent createVoucherIntent(Context context, long id) {
        // A row id of 0 is what onCreate reads when the extra is missing, so it is refused here
        // along with negative ids.
        if (id <= 0) {
            throw new IllegalArgumentException("Launching the VoucherActivity with no voucher makes no sense " + id);
        }
        Intent intent = new Intent(context, VoucherActivity.class);
        intent.putExtra("VOUCHER_ROW_ID", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);        
        
        long voucherId = getIntent().getLongExtra("VOUCHER_ROW_ID", 0);            
        // Only on first creation; on recreation the restored fragment stays.
        if (savedInstanceState == null) {
            showFragment(VoucherFragment.newInstance(voucherId), "VOUCHER", false);
        }
        
        // The result stays cancelled unless something later sets a different one.
        setResult(Activity.RESULT_CANCELED);
    }

}
