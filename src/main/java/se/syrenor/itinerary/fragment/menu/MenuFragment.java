/*
 * Builds the drawer list from MenuEntry in declaration order, so a row's position equals its
 * entry's ordinal. A tap passes that entry to MainActivity and posts a task that closes the
 * drawer.
 */
package se.syrenor.itinerary.fragment.menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.MainActivity;
import se.syrenor.itinerary.base.CloseDrawerTask;

/**
 * The drawer's list of sections. A choice is handed to the main screen and closes the drawer.
 */
public final class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {

    public ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_menu, container, false);
        MenuEntry[] entries = MenuEntry.values();
        String[] titles = new String[entries.length];
        for (int i = 0; i < entries.length; i++) {
            titles[i] = getString(entries[i].titleRes);
        }
        listView.setAdapter(new ArrayAdapter<>(inflater.getContext(), R.layout.cell_menu, R.id.text, titles));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MainActivity activity = (MainActivity) getActivity();
        // Indexing values() by position only works while the list holds exactly one row per entry,
        // in the order onCreateView built them.
        activity.onMenuEntrySelected(MenuEntry.values()[position]);
        // The close is posted to the activity's handler rather than run at once, so it runs after
        // the selection handling has returned.
        activity.handler.post(new CloseDrawerTask(activity));
    }
}
