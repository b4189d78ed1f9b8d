/*
 * Rebuilds the trip list on every resume by parsing each stored JSON row into a TripModel. The
 * models are kept in trips so that row i maps to trips.get(i). One extra last row opens the wizard
 * to create a trip; any other row asks MainActivity to show the chosen trip.
 */
package se.syrenor.itinerary.fragment.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import no.apollo.itinerary.release.R;

import se.syrenor.itinerary.MainActivity;
import se.syrenor.itinerary.WizardActivity;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.view.storage.utils.StorageQueries;

/**
 * The saved trips by name, the active one checked, and a last row that adds a trip.
 */
public final class TripsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private final List<TripModel> trips = new ArrayList<>();
    private ListView listView;

    public static TripsFragment newInstance() {
        return new TripsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_trips, container, false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleRes(R.string.menu_trips);

        // trips is cleared before refilling, so returning to the page reflects trips added or
        // removed meanwhile without duplicates.
        trips.clear();
        List<String> names = new ArrayList<>();
        Gson gson = new Gson();
        for (String data : StorageQueries.getAllData(getActivity())) {
            TripModel trip = gson.fromJson(data, TripModel.class);
            trips.add(trip);
            names.add(trip.settings.getTripName());
        }
        // The add row sits at index trips.size(), which onItemClick uses to tell it apart from the
        // trips.
        names.add(getString(R.string.trips_add));
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, names));

        TripModel active = getTrip();
        for (int i = 0; i < trips.size(); i++) {
            // The active trip is matched by uuid, not by object. With no active trip, no row is
            // checked.
            if (active != null && trips.get(i).uuid.equals(active.uuid)) {
                listView.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == trips.size()) {
            // The add row is unchecked again, so the single-choice list shows no selection on it
            // while the wizard runs.
            listView.setItemChecked(position, false);
            startActivity(WizardActivity.createEditIntent(getActivity(), null, 1));
        } else {
            ((MainActivity) getActivity()).showTrip(trips.get(position));
        }
    }
}
