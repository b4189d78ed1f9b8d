/*
 * Lists the local tips of one destination. The destination comes from the arguments, a loader with
 * id 1007 queries its experiences, and the resulting cursor feeds an ExperienceCursorAdapter on a
 * list view. onCreateView sets up the list and reads the destination before onActivityCreated
 * starts the loader, whose onCreateLoader needs it. Tapping a row opens that experience through
 * ExperienceItemClickListener, and onResume sets the title and reports a tracking view.
 */
package se.syrenor.itinerary.fragment.experience;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.utils.provider.DestinationLoaders;

/**
 * UI fragment displaying a list of local tips.
 * 
 */
public final class LocalTipsFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private ExperienceCursorAdapter adapter;
    private Destination destination;

    /**
     * @param destination the destination
     * @return new instance of this
     */
    public static LocalTipsFragment newInstance(Destination destination) {
        LocalTipsFragment f = new LocalTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DESTINATION", destination);
        f.setArguments(bundle);
        return f;
    }

    // ---------------------------------------------------------------------------------------------
    // Overrides BaseFragment
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loader id 1007 must match the id checked in onCreateLoader. For any other id, onCreateLoader returns
        // null.
        getLoaderManager().initLoader(1007, null, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tips, null);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        // The empty view shows whenever the adapter has no rows, including the time before the
        // loader delivers its first cursor.
        lv.setEmptyView(view.findViewById(android.R.id.empty));
        // onCreateLoader calls destination.getId(), so destination must be set before the loader for 1007
        // is created.
        destination = getArguments().getParcelable("DESTINATION");
        adapter = new ExperienceCursorAdapter(getActivity());
        lv.setAdapter(adapter);
        // The listener is given this fragment so it can start the experience screen for the tapped
        // row's id.
        lv.setOnItemClickListener(new ExperienceItemClickListener(this));

        return view;
    }

    // ---------------------------------------------------------------------------------------------
    // Overrides BaseFragment
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(R.string.local_tips_title));
        
        // The destination name here comes from the current trip, not from the destination in the
        // arguments; the view is reported on every resume.
        Uri.Builder builder = getTracker().buildPath(getTrip().settings.destination.getName());
        builder.appendEncodedPath("local-tips");
        sendView(builder);
    }
    
    // ---------------------------------------------------------------------------------------------
    // Implements the loader callbacks
    // ---------------------------------------------------------------------------------------------

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;
        if (id == 1007) {
            // LoaderManager calls this when initLoader finds no existing loader for 1007, so the
            // destination read in onCreateView is already set.
            loader = DestinationLoaders.createExperiencesLoader(getActivity(), destination.getId());
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        new StringBuilder("onLoadFinished ").append(cursor.getCount()).append(" for loader: ").append(loader.getId());
        // swapCursor installs the new cursor and refreshes the list; unlike changeCursor it does
        // not close the previous cursor, which it returns.
        adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Nothing to do here
        
    }

}
