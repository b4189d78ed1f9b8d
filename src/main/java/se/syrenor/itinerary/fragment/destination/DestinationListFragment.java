/*
 * Shows a searchable list of destinations and reports the tapped one to the hosting activity,
 * which must implement DestinationSelectedListener. When built with a destination, the fragment
 * lists that destination's sub-destinations from the arguments. When built without one, onResume
 * fetches the full list, and success sorts it by name and hands it to DestinationAdapter. Search
 * text goes to the adapter's filter, and an empty-result view follows the filtered count. A failed
 * fetch shows an error dialog whose action triggers the activity's back handling.
 */
package se.syrenor.itinerary.fragment.destination;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SearchView;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;

import javax.net.ssl.SSLException;

import no.apollo.itinerary.release.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.syrenor.dto.DestinationList;
import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.utils.dialog.ActionCallback;
import se.syrenor.itinerary.utils.dialog.DialogUtils;
import se.syrenor.network.retrofit.callback.WeakCallback;

/**
 * Fragment wrapper for screen which displays a list of destinations.
 */
public final class DestinationListFragment extends BaseFragment implements SearchView.OnQueryTextListener, Callback {

    /**
     * The progress view shows while no list is held; success hides it.
     */
    private View progressView;

    /**
     * Shown when the search filter leaves no rows.
     */
    private View emptyView;

    private DestinationAdapter adapter = null;

    // we keep the list of destinations so we don't have to download it again every time
    // and save it into the instance state.
    private ArrayList<Destination> destinations = null;

    /**
     * The selected destination this list should display sub-destinations for.
     */
    private Destination selectedDestination;

    /**
     * The last search text, kept so that success can apply it again to newly fetched data.
     */
    private String query;

    /**
     * Set in onAttach and cleared in onDetach; DestinationClickListener reads it directly on each
     * tap.
     */
    DestinationSelectedListener listener;

    /**
     * The destination's sub-destinations become the list, so onResume fetches only if that list is
     * empty.
     */
    public static DestinationListFragment newInstance(Destination destination) {
        DestinationListFragment fragment = new DestinationListFragment();

        Bundle args = new Bundle();
        args.putParcelable("DESTINATION", destination);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of {@link se.syrenor.itinerary.fragment.destination.DestinationListFragment}.
     */
    public static DestinationListFragment newInstance() {
        // With no arguments, no destination is selected and no list is held, so the list is
        // requested in onResume().
        return new DestinationListFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_destination_list, null);

        ListView listView = (ListView) view.findViewById(R.id.listview);

        // restore info
        Bundle args = getArguments();
        if (args != null) {
            // When arguments exist, the destination must be present and getSubDestinations must
            // return an ArrayList, or this line fails.
            selectedDestination = args.getParcelable("DESTINATION");
            destinations = (ArrayList<Destination>) selectedDestination.getSubDestinations();
        }
        else {
            selectedDestination = null;
        }

        // Saved values win over the arguments, but only when they are non-null, so a null saved
        // list keeps the sub-destinations from the arguments.
        if (savedInstanceState != null) {
            ArrayList<Destination> subDestinations = savedInstanceState.getParcelableArrayList("INSTANCE_DESTINATIONS");
            Destination destination = savedInstanceState.getParcelable("INSTANCE_DESTINATION");
            if (subDestinations != null) {
                destinations = subDestinations;
            }

            if (destination != null) {
                selectedDestination = destination;
            }
        }

        emptyView = view.findViewById(R.id.empty_search_result);

        adapter = new DestinationAdapter();

        progressView = view.findViewById(R.id.progressBar);
        // The spinner shows only while the list is null; a non-null list, even an empty one, hides
        // it.
        int visibility = destinations == null ? View.VISIBLE : View.GONE;
        progressView.setVisibility(visibility);

        listView.setEmptyView(view.findViewById(android.R.id.empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new DestinationClickListener(this));

        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not called and the search action never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_hotel_list, menu);
        // The menu must contain an action_search item whose action view is a SearchView.
        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time when the activity cannot receive selections, instead of failing on
        // the first tap.
        try {
            listener = (DestinationSelectedListener) activity;
        }
        catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement IDestinationList");
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // destinations is null when nothing has been fetched yet; on restore, onCreateView then
        // keeps the list from the arguments.
        outState.putParcelableArrayList("INSTANCE_DESTINATIONS", destinations);
        outState.putParcelable("INSTANCE_DESTINATION", selectedDestination);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final boolean onQueryTextSubmit(String s) {
        // Filtering already happens on every change of text, so submit only consumes the event.
        return true;
    }

    @Override
    public final boolean onQueryTextChange(String text) {
        // Stored even when the fragment is not attached, so a later success can apply it.
        query = text;

        if (isAdded()) {
            if (adapter != null) {
                adapter.setFilterText(query);
            }
        }

        // This runs outside the isAdded check, so the empty-result view follows the current count.
        // Typing "zz" with no match gives count 0 and shows the view; clearing the text brings
        // back the rows and hides it.
        if (emptyView != null) {
            boolean hasResult = adapter != null && adapter.getCount() != 0;
            emptyView.setVisibility((hasResult) ? View.GONE : View.VISIBLE);
        }

        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        setTitleRes(R.string.select_destination_title);

        // The tracking path is "destinations", plus the selected destination's name when one is
        // set.
        Uri.Builder builder = getTracker().buildPath(null);
        // appendPath encodes the destination name as one segment.
        builder.appendEncodedPath("destinations");
        if (selectedDestination != null) {
            builder.appendPath(selectedDestination.getName());
        }

        sendView(builder);

        // Refills the adapter on every resume and applies its current filter again; a null list
        // just leaves it empty.
        adapter.setDestinations(destinations);

        // Fetches only when no usable list is held, so a list from the arguments or saved state
        // avoids the network call.
        if (destinations == null || destinations.size() == 0) {
            getService().getDestinations(new WeakCallback<>(this));
        }
    }

    @Override
    public final void success(Object o, Response response) {
        // The untyped body must be a DestinationList whose list is an ArrayList, or these casts
        // fail.
        final DestinationList destList = (DestinationList) o;
        destinations = (ArrayList<Destination>) destList.getDestinations();

        // Sorts in place before display, so the list saved in instance state keeps this order too.
        Collections.sort(destinations, new DestinationNameComparator(this));
        adapter.setDestinations(destinations);
        progressView.setVisibility(View.GONE);
        // Applies the last search text to the new data and updates the empty-result view. A null
        // query, when nothing has been typed, shows every row.
        onQueryTextChange(query); // filter
    }

    @Override
    public final void failure(RetrofitError error) {
        // Every dialog below gets this callback, so acting on it calls the activity's back
        // handling.
        ActionCallback callback = new NavigateBackCallback(this);

        // When an HTTP response exists, its status picks the message: 408 and 500 have their own
        // texts, and any other status gets the generic network text.
        if (error.getResponse() != null) {
            switch (error.getResponse().getStatus()) {
                case 408:
                    DialogUtils.showMessageWithCallback(getActivity(), getString(R.string.error_network_title),
                                                        getString(R.string.dialog_destination_failed_message), callback);
                    break;

                case 500:
                    DialogUtils.showMessageWithCallback(getActivity(), getString(R.string.error_network_title),
                                                        getString(R.string.error_internal_error), callback);
                    break;

                default:
                    DialogUtils.showMessageWithCallback(getActivity(), getString(R.string.error_network_title),
                                                        getString(R.string.error_network), callback);
                    break;
            }
        }
        else if (error.getCause() != null && error.getCause() instanceof SSLException) {
            // Without a response, the cause decides: an SSL failure and a socket timeout both show
            // the SSL title and text, and any other cause shows the internal-error text.
            DialogUtils.showMessageWithCallback(getActivity(), getString(R.string.error_ssl_title), getString(R.string.error_ssl), callback);
        }
        else if (error.getCause() != null && error.getCause() instanceof SocketTimeoutException) {
            DialogUtils.showMessageWithCallback(getActivity(), getString(R.string.error_ssl_title), getString(R.string.error_ssl), callback);
        }
        else {
            DialogUtils.showMessageWithCallback(getActivity(), getString(R.string.error_network_title),
                                                getString(R.string.error_internal_error), callback);
        }
    }
}
