package se.syrenor.itinerary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.fragment.excursion.ExcursionBookingFragment;

/**
 * Simple activity for booking excursions. Called from excursion activity
 */
public class ExcursionBookingActivity extends BaseActivity {

    /**
     * The destination's service number travels under the PHONE_NUMBER key, and onCreate reads it
     * back by the same key.
     */
    public static Intent newIntent(
     Context from,
     String excursionId,
     String phoneNumber) {
        Intent intent = new Intent(from, ExcursionBookingActivity.class);
        intent.putExtra("EXCURSION", excursionId);
        intent.putExtra("PHONE_NUMBER", phoneNumber);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        // The fragment is added on first creation only; after recreation the restored one stays.
        if (savedInstanceState == null) {
            showFragment(
             ExcursionBookingFragment.newInstance(
              getIntent().getStringExtra("EXCURSION"),
              getIntent().getStringExtra("PHONE_NUMBER")),
             BookingSection.BOOKING.name(),
             false);
        }
    }

    /**
     * A web booking that ends with data is handed on to ExcursionActivity, which opened this one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            setResult(resultCode, data);
            finish();
        }
    }
}
