/*
 * Shows either the local tips of a destination or one experience, depending on which extra its two
 * intent factories set, and opens the map for an experience when its fragment asks.
 */
package se.syrenor.itinerary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.fragment.experience.ExperienceFragment;
import se.syrenor.itinerary.fragment.experience.ExperienceListener;
import se.syrenor.itinerary.fragment.experience.LocalTipsFragment;

/**
 * Displays the local tips of a destination, or a single experience.
 */
public class ExperiencesActivity extends BaseActivity implements ExperienceListener {

    public static Intent destinationIntent(Context from, Destination destination) {
        if (destination == null) {
            throw new IllegalArgumentException("Launching the TipsActivity with no destination makes no sense");
        }
        Intent intent = new Intent(from, ExperiencesActivity.class);
        intent.putExtra("DESTINATION", destination);

        return intent;
    }

    public static Intent experienceIntent(Context from, long id) {
        // Ids of zero or less are rejected, so onCreate's default of -1 stands only for a missing
        // id.
        if (id <= 0) {
            throw new IllegalArgumentException("Launching the TipActivity with tip id makes no sense");
        }

        Intent i = new Intent(from, ExperiencesActivity.class);
        i.putExtra("EXPERIENCE_ROW_ID", id);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        Destination destination = getIntent().getParcelableExtra("DESTINATION");
        long experienceRowId = getIntent().getLongExtra("EXPERIENCE_ROW_ID", -1);

        // With neither extra there is nothing to show, so the activity closes.
        if (destination == null && experienceRowId == -1) {
            finish();
        } else if (destination != null) {
            if (savedInstanceState == null) {
                showFragment(LocalTipsFragment.newInstance(destination), "tips", false);
            }
        } else if (experienceRowId >= 0) {
            if (savedInstanceState == null) {
                showFragment(ExperienceFragment.newInstance(String.valueOf(experienceRowId)),
                 MapSection.DETAILS.name(), false);
            }
        }
    }

    @Override
    public final void onMapRequested(String experienceRowId) {
        // Long.parseLong throws NumberFormatException if the id string is not a whole number; the
        // same id becomes the POI id of the map.
        startActivity(ApolloMapActivity.poiIntent(this, Long.parseLong(experienceRowId)));
    }
}
