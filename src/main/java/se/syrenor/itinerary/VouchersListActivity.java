/*
 * Shows the voucher list for one destination. The factory refuses a null destination and stores it
 * as a parcelable extra. onCreate reads it into a field and shows a voucher list fragment for it
 * under the tag Vouchers only on first creation, leaving the result as cancelled.
 */
package se.syrenor.itinerary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.fragment.voucher.VoucherListFragment;

/**
 * Activity for showing vouchers for a specific destination
 * 
 */
public class VouchersListActivity extends BaseActivity {
    
    private Destination destination;
    
    public static Intent createVouchersIntent(Context context, Destination destination) {
        if (destination == null) {
            throw new IllegalArgumentException("Launching the VouchersActivity with no destination makes no sense");
        } 
        
        Intent intent = new Intent(context, VouchersListActivity.class);
        intent.putExtra("DESTINATION", destination);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);        
        
        // This is read on every creation, including after recreation, so the field is set even
        // when the restored fragment is reused.
        destination = getIntent().getParcelableExtra("DESTINATION");
        
        if (savedInstanceState == null) {
            showFragment(VoucherListFragment.newInstance(destination), "Vouchers", false);
        }
        
        setResult(Activity.RESULT_CANCELED);
    }

}
