/*
 * The screen shown once a trip is chosen. onCreate takes the trip from the intent (a model, or
 * settings wrapped into one) or from the active row of the trips table. On first creation it also
 * starts Optimizely, fetches contact info and messages, syncs the destination data and shows the
 * trip section. storeActiveTrip saves the trip as Gson JSON and leaves only its row active, and
 * showTrip repeats the same steps for a trip picked later.
 */
package se.syrenor.itinerary;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.optimizely.Optimizely;

import java.util.Properties;

import se.syrenor.dto.hotel.Hotel;
import se.syrenor.itinerary.base.ApolloApplication;
import se.syrenor.itinerary.base.DrawerActivity;
import se.syrenor.itinerary.contact.ContactInfoCallback;
import se.syrenor.itinerary.fragment.about.AboutFragment;
import se.syrenor.itinerary.fragment.favourites.TripWrapperFragment;
import se.syrenor.itinerary.fragment.hotel.HotelFragmentListener;
import se.syrenor.itinerary.fragment.hotel.HotelInfoFragment;
import se.syrenor.itinerary.fragment.inspiration.InspirationOverviewFragment;
import se.syrenor.itinerary.fragment.map.MapFragment;
import se.syrenor.itinerary.fragment.map.MapHost;
import se.syrenor.itinerary.fragment.menu.MenuEntry;
import se.syrenor.itinerary.fragment.menu.TripsFragment;
import se.syrenor.itinerary.message.MessageCallback;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.itinerary.optimizely.loader.OptimizelyLoader;
import se.syrenor.itinerary.utils.provider.DestinationSync;
import se.syrenor.network.retrofit.ApolloService;
import se.syrenor.view.storage.contract.TripContract;
import se.syrenor.view.storage.utils.StorageQueries;

/**
 * The main screen: the active trip with the drawer's sections. A trip it is given is stored and
 * becomes the only active one; without one it shows the active trip of the trips table.
 */
public class MainActivity extends DrawerActivity implements MapHost, HotelFragmentListener {

    private static final String EXTRA_MODEL = "MODEL";
    private static final String EXTRA_SETTINGS = "SETTINGS";

    public static Intent createIntent(Context context, TripModel model) {
        return newIntent(context).putExtra(EXTRA_MODEL, model);
    }

    public static Intent createIntent(Context context, TripSettings settings) {
        return newIntent(context).putExtra(EXTRA_SETTINGS, settings);
    }

    private static Intent newIntent(Context context) {
        // The trip's main screen replaces whatever led to it (guide, wizard, an older main screen).
        return new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TripModel trip = getIntent().getParcelableExtra(EXTRA_MODEL);
        TripSettings settings = getIntent().getParcelableExtra(EXTRA_SETTINGS);
        // Settings without a model are wrapped into a new TripModel; when both are present the
        // model wins.
        if (trip == null && settings != null) {
            trip = new TripModel(settings);
        }
        // Only a fresh start stores the trip from the intent. On recreation, or when the intent
        // has no trip, the active row is read back instead, so a trip picked later through
        // showTrip survives a rotation even though the intent still holds the old one.
        if (trip != null && savedInstanceState == null) {
            storeActiveTrip(trip);
        } else {
            // Reads the data column that storeActiveTrip wrote.
            trip = new Gson().fromJson(StorageQueries.getActiveData(this), TripModel.class);
        }
        setTrip(trip);

        // The fetches, the sync and the first section run only on first creation, not after
        // recreation.
        if (savedInstanceState == null) {
            Properties properties = new OptimizelyLoader(this).loadProperties();
            String token = properties.getProperty("api_token");
            // Without an api_token property, Optimizely is not initialised.
            if (token != null) {
                Optimizely.initialize(token, getApplication());
            }
            ApolloService service = getApolloService();
            service.getApolloContactInformation(new ContactInfoCallback(service, this));
            service.getMessages(new MessageCallback(service, this));
            new DestinationSync(this, (ApolloApplication) getApplication(), trip).execute();
            onMenuEntrySelected(MenuEntry.TRIP);
        }
    }

    /**
     * Shows the section chosen in the drawer.
     */
    public void onMenuEntrySelected(MenuEntry entry) {
        selectMenuItem(entry);
        // CASE_BY_ENTRY turns the entry's ordinal into a case number. An entry mapped to anything
        // other than 1 to 5 is still selected in the drawer but shows no fragment.
        switch (MenuSwitchMap.CASE_BY_ENTRY[entry.ordinal()]) {
        case 1:
            showFragment(TripWrapperFragment.newInstance(), entry.name(), true);
            break;
        case 2:
            showFragment(InspirationOverviewFragment.newInstance(), entry.name(), true);
            break;
        case 3:
            showFragment(MapFragment.newInstance(), entry.name(), true);
            break;
        case 4:
            showFragment(TripsFragment.newInstance(), entry.name(), true);
            break;
        case 5:
            showFragment(AboutFragment.newInstance(), entry.name(), true);
            break;
        }
    }

    /**
     * Makes a saved trip the active one and shows it.
     */
    public void showTrip(TripModel trip) {
        // Follows the same order as a fresh onCreate: store, set, sync, then show the trip
        // section.
        storeActiveTrip(trip);
        setTrip(trip);
        new DestinationSync(this, (ApolloApplication) getApplication(), trip).execute();
        onMenuEntrySelected(MenuEntry.TRIP);
    }

    /**
     * Shows the trip hotel's information above the current section.
     */
    @Override
    public void showHotel() {
        // Shows the hotel from the current trip's settings.
        showFragment(HotelInfoFragment.newInstance(getTripModel().settings.hotel), "HOTEL", false);
    }

    @Override
    public void selectHotel(Hotel hotel) {
        startActivity(ApolloMapActivity.hotelIntent(this, hotel));
    }

    @Override
    public void showRestaurant(long poiId) {
        startActivity(RestaurantActivity.createPoiIntent(this, poiId));
    }

    @Override
    public void showLocalTip(long poiId) {
        startActivity(ExperiencesActivity.experienceIntent(this, poiId));
    }

    @Override
    public void showVoucher(long voucherId) {
        startActivity(VoucherActivity.createVoucherIntent(this, voucherId));
    }

    @Override
    public void clearSelection() {
    }

    private void storeActiveTrip(TripModel trip) {
        ContentResolver resolver = getContentResolver();
        ContentValues inactive = new ContentValues();
        // A null selection clears is_active on every row first, so only the row written below ends
        // up active.
        inactive.put("is_active", 0);
        resolver.update(TripContract.contentUri, inactive, null, null);

        ContentValues values = new ContentValues();
        values.put("name", trip.settings.getTripName());
        values.put("data", new Gson().toJson(trip));
        values.put("is_active", 1);
        // Updates by trip_id. If 0 rows change the trip is new, so it is inserted with its id and
        // a creation time; a later update never changes that time.
        if (resolver.update(TripContract.contentUri, values, "trip_id = ?", new String[] { trip.uuid }) == 0) {
            values.put("trip_id", trip.uuid);
            // Milliseconds since the epoch, set only when the row is inserted.
            values.put("created", System.currentTimeMillis());
            resolver.insert(TripContract.contentUri, values);
        }
    }
}
