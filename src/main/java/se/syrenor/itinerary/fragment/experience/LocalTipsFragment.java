package se.syrenor.itinerary.fragment.experience;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.a.i;
import android.support.v4.app.bi;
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
public final class LocalTipsFragment extends BaseFragment implements bi {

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
        f.e(bundle);
        return f;
    }

    // ---------------------------------------------------------------------------------------------
    // Overrides BaseFragment
    // ---------------------------------------------------------------------------------------------

    @Override
    public void c(Bundle savedInstanceState) {
        super.c(savedInstanceState);
        // Loader id 1007 must match the id checked in a_(int). For any other id, a_(int) returns
        // null.
        m().a(1007, this);    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tips, null);
        ListView lv = (ListView) view.findViewById(R.id.listView);
        lv.setEmptyView(view.findViewById(android.R.id.empty));
        // a_(int) calls destination.getId(), so destination must be set before the loader for 1007
        // is created.
        destination = (Destination) r.getParcelable("DESTINATION");
        // The adapter starts without a cursor and fills once the loader delivers one.
        adapter = new ExperienceCursorAdapter(g());
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new ExperienceItemClickListener(this));

        return view;
    }

    // ---------------------------------------------------------------------------------------------
    // Overrides BaseFragment
    // ---------------------------------------------------------------------------------------------

    @Override
    public void s() {
        super.s();
        setTitle(b(R.string.local_tips_title));
        
        Uri.Builder builder = getModel().createUriBuilder(getTrip().details.destination.getName());
        builder.appendEncodedPath("local-tips");
        applyQueryParams(builder);
    }
    
    // ---------------------------------------------------------------------------------------------
    // Implements the loader callbacks
    // ---------------------------------------------------------------------------------------------

    @Override
    public i<Cursor> a_(int id) {
        i<Cursor> loader = null;
        if (id == 1007) {
            // Only id 1007 builds a loader, and its query is limited to this destination's id.
            loader = DestinationLoaders.createExperiencesLoader(g(), destination.getId());
        }
        return loader;
    }

    @Override
    public void a(i loader, Object data) {
        Cursor cursor = (Cursor) data;
        new StringBuilder("onLoadFinished ").append(cursor.getCount()).append(" for loader: ").append(loader.n_2);
        // swapCursor does not close the old cursor, unlike changeCursor, so its lifetime stays
        // with the loader.
        adapter.swapCursor(cursor);
    }

    @Override
    public void b() {
        // Nothing to do here
        
    }

}
