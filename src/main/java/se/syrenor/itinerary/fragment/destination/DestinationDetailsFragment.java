/*
 * Shows a read-only list of facts about one destination, such as population, currency and
 * language. The destination comes from the fragment arguments, or from saved state after
 * recreation. On each resume the list is first filled from details cached on the trip model, and
 * then fresh details are requested from the service. A successful reply is stored back on the trip
 * before the list is rebuilt, so a later visit can show it at once. createDetailItems turns the
 * details into label and value pairs for DetailsAdapter and skips empty fields.
 */
package se.syrenor.itinerary.fragment.destination;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.apollo.itinerary.release.R;

import org.apache.http.NameValuePair;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.syrenor.dto.destination.Destination;
import se.syrenor.dto.destination.Details;
import se.syrenor.itinerary.base.BaseFragment;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.network.retrofit.callback.WeakCallback;

public final class DestinationDetailsFragment extends BaseFragment implements Callback {

    private DetailsAdapter adapter;

    private Details details;

    private Destination destination;

    /**
     * Reused by every createDetailItems call and cleared each time. DetailsAdapter copies it, so
     * clearing it does not empty rows already shown.
     */
    private ArrayList<NameValuePair> detailItems = new ArrayList<>();

    /**
     * Creates a new instance of this fragment.
     * @return A new instance of {@link DestinationDetailsFragment}.
     */
    public static DestinationDetailsFragment newInstance(Destination destination) {
        DestinationDetailsFragment fragment = new DestinationDetailsFragment();
        Bundle args = new Bundle();
        // onSaveInstanceState uses the same key, so onCreateView reads the arguments and the saved
        // state the same way.
        args.putParcelable("DESTINATION", destination);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_destination_details, null);

        ListView listView = (ListView) view.findViewById(R.id.listview);

        Bundle args = getArguments();
        // Arguments are required, so a fragment built without newInstance fails here.
        if (args != null) {
            destination = args.getParcelable("DESTINATION");
        }
        else {
            throw new IllegalArgumentException("Can't get information without a destination id. Now crashing...");
        }

        // After recreation, saved state overrides the argument destination. The restored details
        // are replaced in onResume by whatever the trip model holds.
        if (savedInstanceState != null) {
            destination = (Destination) savedInstanceState.get("DESTINATION");
            details = (Details) savedInstanceState.get("DETAILS");
        }

        adapter = new DetailsAdapter();

        listView.setEmptyView(view.findViewById(android.R.id.empty));

        View headerView = View.inflate(getActivity(), R.layout.list_header, null);
        TextView title = (TextView) headerView.findViewById(R.id.text);
        title.setText(R.string.destination_info_list_title);
        // The header and footer are added before setAdapter, which older platform versions
        // require. Passing false makes them non-selectable.
        listView.addHeaderView(headerView, null, false);

        // The footer reuses the header layout with blank text, which adds an empty row after the
        // last fact.
        View footer = View.inflate(getActivity(), R.layout.list_header, null);
        title = (TextView) footer.findViewById(R.id.text);
        title.setText("");

        listView.addFooterView(footer, null, false);
        listView.setAdapter(adapter);

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        setTitleRes(R.string.destination_info_title);

        TripModel trip = getTrip();
        // Details cached by an earlier success are shown at once, before the network reply.
        details = trip.details;

        // display cached information
        if (details != null) {
            adapter.setItems(createDetailItems(details));
        }

        // Requests details on every resume, even when cached ones are shown. The reply comes back
        // through success or failure below.
        getService().getDestinationDetails(String.valueOf(destination.getId()), new WeakCallback<>(this));
        // The tracking path is the trip destination's name plus a fixed "destination-info"
        // segment, which appendEncodedPath adds without escaping.
        Uri.Builder builder = getTracker().buildPath(trip.settings.destination.getName());
        builder.appendEncodedPath("destination-info");

        sendView(builder);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are Parcelables, so they survive recreation and are read back in
        // onCreateView.
        outState.putParcelable("DESTINATION", destination);
        outState.putParcelable("DETAILS", details);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void success(Object o, Response response) {
        // The callback is untyped, so the body is cast to the shared response wrapper, whose data
        // must hold a Details object.
        se.syrenor.dto.Response r = (se.syrenor.dto.Response) o;

        // A reply that arrives after the fragment is detached is dropped without touching the trip
        // or the list.
        if (isAdded()) {
            details = (Details) r.getData();
            // cache data in the trip model
            getTrip().details = details;
            // update the list view
            adapter.setItems(createDetailItems(details));
        }
    }

    @Override
    public final void failure(RetrofitError retrofitError) {
        // Failures are only logged, and the list keeps whatever cached details it already shows.
        if (isAdded()) {
            Log.e("Apollo", "RetrofitError: " + retrofitError.getMessage());
        }
    }

    /**
     * Adds one row per non-empty field in a fixed order: population, vaccination, currency, flight
     * time, language, passport, religion, time difference, tipping, electricity and transfer. For
     * example, details with only currency and language set give two rows, currency first. details
     * must not be null.
     */
    private List<NameValuePair> createDetailItems(Details details) {
        detailItems.clear();

        if (!TextUtils.isEmpty(details.population)) {
            detailItems.add(new DetailItem(getString(R.string.detail_population), details.population));
        }

        if (!TextUtils.isEmpty(details.healthVacination)) {
            detailItems.add(new DetailItem(getString(R.string.detail_vaccination), details.healthVacination));
        }

        if (!TextUtils.isEmpty(details.currency)) {
            detailItems.add(new DetailItem(getString(R.string.detail_currency), details.currency));
        }

        if (!TextUtils.isEmpty(details.flyingTime)) {
            detailItems.add(new DetailItem(getString(R.string.detail_flight_time), details.flyingTime));
        }

        if (!TextUtils.isEmpty(details.language)) {
            detailItems.add(new DetailItem(getString(R.string.detail_language), details.language));
        }

        if (!TextUtils.isEmpty(details.passportAndVisa)) {
            detailItems.add(new DetailItem(getString(R.string.detail_passport), details.passportAndVisa));
        }

        if (!TextUtils.isEmpty(details.religion)) {
            detailItems.add(new DetailItem(getString(R.string.detail_religion), details.religion));
        }

        if (!TextUtils.isEmpty(details.timeDifference)) {
            detailItems.add(new DetailItem(getString(R.string.detail_time_difference), details.timeDifference));
        }

        if (!TextUtils.isEmpty(details.tipping)) {
            detailItems.add(new DetailItem(getString(R.string.detail_tipping), details.tipping));
        }

        if (!TextUtils.isEmpty(details.voltageAndElectricity)) {
            detailItems.add(new DetailItem(getString(R.string.detail_electricity), details.voltageAndElectricity));
        }

        if (!TextUtils.isEmpty(details.transfer)) {
            detailItems.add(new DetailItem(getString(R.string.detail_transfer), details.transfer));
        }

        return detailItems;
    }
}
