/*
 * Hosts BookingInfoFragment for the TripSettings passed in by newIntent, in the shared
 * activity_info layout.
 */
package se.syrenor.itinerary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.fragment.booking.info.BookingInfoFragment;
import se.syrenor.itinerary.model.TripSettings;

/**
 * The stand-alone booking activity.
 */
public class BookingInfoActivity extends BaseActivity {
    /**
     * Read from the intent on every creation, recreation included.
     */
    private TripSettings tripSettings;

    public static Intent newIntent(Context from, TripSettings tripSettings) {
        Intent i = new Intent(from, BookingInfoActivity.class);
        i.putExtra("TRIP_SETTINGS", tripSettings);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        //retrieve the trip settings
        tripSettings = getIntent().getParcelableExtra("TRIP_SETTINGS");
        //show the fragment on first creation only
        if (savedInstanceState == null) {
            // The fragment gets the settings object read from the intent, and the tag Flight info
            // lets it be found again.
            showFragment(BookingInfoFragment.newInstance(tripSettings), "Flight info", false);
        }
        //the result is cancelled by default
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
