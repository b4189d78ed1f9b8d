/*
 * Shows DestinationDetailsFragment for the Destination passed through the intent built by
 * newIntent.
 */
package se.syrenor.itinerary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.fragment.destination.DestinationDetailsFragment;

/**
 * Displays information about a destination
 */
public class DetailsActivity extends BaseActivity {
    public static Intent newIntent(Context context, Destination destination) {
        // Rejects a null destination when the intent is built, so the caller fails at once instead
        // of opening an empty screen.
        if (destination == null) {
            throw new IllegalArgumentException("Launching the DetailsActivity with no destination makes no sense");
        }

        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("DESTINATION", destination);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        Destination destination = getIntent().getParcelableExtra("DESTINATION");

        // An intent built some other way may still lack the extra; the activity then closes
        // without showing anything.
        if (destination == null) {
            finish();
        } else {
            // Only on first creation; after recreation the fragment manager brings the earlier
            // fragment back.
            if (savedInstanceState == null) {
                showFragment(DestinationDetailsFragment.newInstance(destination), "details", false);
            }
        }
    }
}
