/*
 * Base for activities that show one fragment at a time in R.id.container and hand fragments the
 * shared service, trip and tracker, all read from ApolloApplication. showFragment replaces the
 * content and records each fragment on the back stack under its tag. getCurrentTitle reads that
 * tag back from the top entry, and onBackPressed finishes the activity instead of popping the last
 * entry. Titles are uppercased and drawn in a custom typeface.
 */
package se.syrenor.itinerary.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.WindowManager;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.base.provider.ServiceProvider;
import se.syrenor.itinerary.base.provider.TripModelProvider;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.tracking.Tracker;
import se.syrenor.itinerary.utils.TypefaceSpan;
import se.syrenor.network.retrofit.ApolloService;

public abstract class BaseActivity extends FragmentActivity implements ServiceProvider, TripModelProvider, FragmentHost {

    @Override
    protected void onCreate(final Bundle bundle) {
        // Hardware acceleration is requested on API 16 and up, before super.onCreate, so the
        // window flag is in place before any content view is set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        super.onCreate(bundle);
    }

    @Override
    public void setTitle(final CharSequence title) {
        // The title must be a String; any other CharSequence fails this cast. Uppercasing uses the
        // default locale.
        String upperCaseTitle = ((String) title).toUpperCase();

        SpannableString s = new SpannableString(upperCaseTitle);
        // The typeface span covers the whole uppercased text, from 0 to its length.
        s.setSpan(new TypefaceSpan(this, "VistaSanAltBol.ttf"), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Update the action bar title with the TypefaceSpan instance
        super.setTitle(s);
    }

    @Override
    public void setTitle(final int resId) {
        // Resolves the resource and reuses the CharSequence overload, so resource titles get the
        // same uppercase styling.
        setTitle(getString(resId));
    }

    @Override
    public final ApolloService getApolloService() {
        // Delegates to the application, so every activity shares the one lazily built service.
        return ((ApolloApplication) getApplication()).getApolloService();
    }

    public final void showFragment(final Fragment fragment, final String tag, final boolean backStack) {
        if (fragment == null) {
            throw new IllegalArgumentException("Fragment cannot be null");
        }

        FragmentManager manager = getSupportFragmentManager();

        // Popping with a null name and the inclusive flag clears the whole back stack. Example:
        // with entries A and B, showFragment(C, "c", true) leaves only c, while false leaves A, B,
        // c.
        if (backStack) {
            // 1: pop inclusive
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container, fragment, tag);
        // Every fragment is added to the back stack under its tag, which getCurrentTitle reads
        // back and onBackPressed counts on.
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Get the name of the current (or top-most) fragment title
     * 
     * @return The name of the current fragment
     */
    public final String getCurrentTitle() {
        FragmentManager manager = getSupportFragmentManager();
        final int count = manager.getBackStackEntryCount();
        String tag = null;

        if (count > 0) {
            // The top entry's name is the tag given to showFragment; an empty stack yields null.
            tag = manager.getBackStackEntryAt(count - 1).getName();
        }
        return tag;
    }

    @Override
    public void onBackPressed() {
        // Pops only when an entry would remain beneath; with one entry the activity finishes as
        // cancelled rather than leaving the container empty.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Access the current trip data from the parent application.
     * 
     * @return The trip data
     */
    @Override
    public final TripModel getTripModel() {
        // Read from the application field, so a trip stored through setTrip is seen by every
        // activity.
        return ((ApolloApplication) getApplication()).tripModel;
    }

    /**
     * Set the trip data to the specified value
     * 
     * @param trip
     *            The new trip data
     */
    public final void setTrip(final TripModel trip) {
        ((ApolloApplication) getApplication()).tripModel = trip;
    }

    /**
     * Get the tracker from the parent application.
     * 
     * @return The tracker
     */
    @Override
    public final Tracker getTracker() {
        // The tracker is created in the application's onCreate and shared by all activities.
        return ((ApolloApplication) getApplication()).tracker;
    }

}
