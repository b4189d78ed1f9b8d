/*
 * Shows EventFragment for the Destination passed through the intent built by newIntent.
 */
package se.syrenor.itinerary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.fragment.event.EventFragment;

/**
 * Shows events for a destination.
 */
public class EventActivity extends BaseActivity {
    public static Intent newIntent(Context context, Destination destination) {
        // A null destination fails here, while the intent is built, with IllegalArgumentException.
        if (destination == null) {
            throw new IllegalArgumentException("Launching the EventActivity with no destination makes no sense");
        }

        Intent intent = new Intent(context, EventActivity.class);
        intent.putExtra("DESTINATION", destination);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        Destination destination = getIntent().getParcelableExtra("DESTINATION");

        // Covers intents made without newIntent: with no DESTINATION extra the activity finishes
        // and shows nothing.
        if (destination == null) {
            finish();
        } else {
            // The fragment is added only on first creation; after recreation the restored one is
            // kept.
            if (savedInstanceState == null) {
                showFragment(EventFragment.newInstance(destination), "events", false);
            }
        }
    }
}
