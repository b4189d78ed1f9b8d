/*
 * Shows a ViewPager of guide pages whose last page is the booking reference form. That form's
 * BookingRefCallbacks results lead on: a loaded trip opens the main screen and closes the guide,
 * loaded settings open the wizard for editing, and a request to choose opens the wizard from the
 * start.
 */
package se.syrenor.itinerary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.InputMethodManager;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.fragment.booking.ref.BookingRefCallbacks;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;

/**
 * The first-run guide: a few pages about the app, then the booking reference form.
 */
public class GuideActivity extends BaseActivity implements BookingRefCallbacks {

    ViewPager pager;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, GuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager()));
        pager.addOnPageChangeListener(new GuidePageChangeListener(this));
    }

    /**
     * Leaving the booking reference page puts the keyboard away.
     */
    void onPageChanged(ViewPager pager, int position) {
        // Every page before the last hides the keyboard. With 5 pages, positions 0 to 3 hide it
        // and position 4, the form, leaves it as it is.
        if (position < pager.getAdapter().getCount() - 1) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pager.getWindowToken(), 0);
        }
    }

    @Override
    public void onModelLoaded(TripModel model) {
        startActivity(MainActivity.createIntent(this, model));
        // Finishing keeps the guide out of the back stack; MainActivity's intent also clears the
        // task.
        finish();
    }

    @Override
    public void onSettingsLoaded(TripSettings settings) {
        // Unlike onModelLoaded, the guide stays open, so backing out of the wizard returns to it.
        startActivity(WizardActivity.createEditIntent(this, settings, 4));
    }

    @Override
    public void onChooseRequested() {
        // The guide stays beneath the wizard here as well.
        startActivity(WizardActivity.createIntent(this));
    }
}
