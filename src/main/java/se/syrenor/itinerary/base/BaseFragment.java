package se.syrenor.itinerary.base;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.base.provider.ServiceProvider;
import se.syrenor.itinerary.base.provider.TripModelProvider;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.tracking.Tracker;
import se.syrenor.network.retrofit.ApolloService;

public abstract class BaseFragment extends Fragment {

    /**
     * The parent {@code Activity}, set when attached
     */
    private ServiceProvider controller;

    private FragmentHost host;

    private TripModelProvider model;

    private final Object lock = new Object();

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        // Each interface is cast on its own so the error names the one the activity lacks.
        try {
            controller = (ServiceProvider) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IApplicationController");
        }

        try {
            host = (FragmentHost) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragmentHost");
        }

        try {
            model = (TripModelProvider) activity;
        } catch (final ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IApplicationModel");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Drop the references to the activity
        controller = null;
        host = null;
        model = null;
    }

    /**
     * Utility method for setting the host title
     * 
     * @param title
     *            The new title to set
     */
    public final void setTitle(final String title) {
        // Valid only while host is set, between attach and the reference clearing below. Otherwise
        // it throws NullPointerException.
        host.setTitle(title);
    }

    /**
     * Utility method for setting the host title
     * 
     * @param resId
     *            The resource id for the title to set
     */
    public final void setTitleRes(final int resId) {
        host.setTitle(getString(resId));
    }

    /**
     * Sets the host title to the drawer's name for the trip section
     */
    public final void initialize() {
        setTitleRes(R.string.menu_trip);
    }

    /**
     * Access the common trip model from the controller that owns this
     * {@code Fragment}.
     * 
     * @return The {@code Fragment}s common model
     */
    public final TripModel getTrip() {
        // Returns whatever the activity holds, which may be null.
        return model.getTripModel();
    }

    /**
     * Passes the specified builder to the tracker, if there is one
     * 
     * @param view
     *            The builder of the view's path
     */
    public final void sendView(final Uri.Builder view) {
        final Tracker tracker = controller.getTracker();
        // With no tracker, the builder is left unchanged and nothing is sent.
        if (tracker != null) {
            tracker.sendView(view);
        }
    }

    /**
     * Access the common tracker from the controller that owns this
     * {@code Fragment}.
     * 
     * @return The {@code Fragment}s tracker, may be {@code null}
     */
    public final Tracker getTracker() {
        return controller.getTracker();
    }

    /**
     * Access the common service from the controller of this {@code Fragment}.
     * 
     * @return The services object
     */
    public final ApolloService getService() {
        // Requires an attached activity, because controller is cleared on detach.
        return controller.getApolloService();
    }

}
