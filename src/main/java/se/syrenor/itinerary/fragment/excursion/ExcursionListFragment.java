package se.syrenor.itinerary.fragment.excursion;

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
import se.syrenor.itinerary.utils.provider.ExcursionLoaderFactory;

/**
 * Presents a list of {@link Excursion} for a {@link Destination}.
 */
public final class ExcursionListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks
{
    /**
     * This reference will help to create a presentation for a {@link ExcursionRow}
     */
    private ExcursionCellAdapter adapter;
    /**
     * This reference identify the {@link Destination} for the excursion list
     */
    Destination destination;
    /**
     * This reference defines the {@link ListView} which will be populate with
     * the {@link ExcursionRow} list
     */
    private ListView listView;
    /**
     * This hook to the hosting activity
     */
    private ExcursionListHost listener;

    /**
     * Creates a new instance of this {@link Fragment}, presenting data from
     * {@link ExcursionRow}s that are related to a {@link Destination} with the
     * code provided.
     * 
     * @param destination
     *            The dto destination which will help identify the excursion
     */
    public static ExcursionListFragment newInstance(Destination destination)
    {

        // The destination is stored as a parcel under "DESTINATION" and read back in view
        // creation.
        ExcursionListFragment f = new ExcursionListFragment();
        Bundle args = new Bundle();
        args.putParcelable("DESTINATION", destination);
        f.setArguments(args);
        return f;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        try
        {
            // The host must implement ExcursionListHost. That type declares nothing, so this check
            // only enforces the type.
            this.listener = (ExcursionListHost) activity;
        }
        catch (ClassCastException e)
        {
            throw new ClassCastException(activity.toString() + " must implement IExcursionList");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_excursion_list, null);
        // onCreateLoader calls destination.getId(), so this line must run before the loader is created.
        destination = getArguments().getParcelable("DESTINATION");

        // Get the list view
        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter starts without a cursor, so the empty view shows until data is delivered.
        adapter = new ExcursionCellAdapter(getActivity());
        listView.setEmptyView(view.findViewById(android.R.id.empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ExcursionItemClickListener(this));
        // Done
        return view;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        setTitleRes(R.string.title_excursions);
        // Uses the trip's destination name, not the destination passed in.
        Uri.Builder uriBuilder = getTracker().buildPath(getTrip().settings.destination.getName());
        uriBuilder.appendEncodedPath("excursions");
        sendView(uriBuilder);
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
        listener = null;
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args)
    {
        return ExcursionLoaderFactory.createExcursionListLoader(getActivity(), destination.getId());
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data)
    {
        Cursor cursor = (Cursor) data;
        // adapter is created in view creation, which has to run before data arrives.
        adapter.swapCursor(cursor);
    }

    @Override
    public final void onLoaderReset(Loader loader)
    {
        // Clears the cursor, so the list empties and the empty view shows.
        adapter.swapCursor(null);
    }

}
