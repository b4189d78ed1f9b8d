package se.syrenor.itinerary.fragment.inspiration;

import android.view.View;

import se.syrenor.itinerary.ExperiencesActivity;

/**
 * OnClickListener for opening experiences
 */
final class OpenExperiencesListener implements View.OnClickListener {

    /**
     * The fragment to open experiences for
     */
    final InspirationFragment mFragment;

    /**
     * Create a click listener
     *
     * @param fragment the fragment to open experiences for
     */
    OpenExperiencesListener(final InspirationFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Open the experiences
     *
     * @param unused the view that was clicked
     */
    @Override
    public final void onClick(final View unused) {
        // The id is read from the fragment at click time, so the intent always carries the
        // fragment's current id.
        mFragment.startActivity(ExperiencesActivity.experienceIntent(mFragment.getActivity(), mFragment.id));
    }
}
