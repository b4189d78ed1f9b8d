/*
 * Trip wizard that takes the user from a booking reference or a destination choice to a confirmed
 * trip. It keeps one settings object and a start mode, saves both across recreation, and lets its
 * fragments drive it through host callbacks. Picking a leaf destination fetches its full data over
 * Retrofit. A successful fetch clears the hotel and dates and moves to the details step, and a
 * hotel pick returns to that step. Confirming checks the dates and returns the settings as the
 * result. It also opens the main activity unless an existing trip is being edited.
 */
package se.syrenor.itinerary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import org.joda.time.LocalDate;

import no.apollo.itinerary.release.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import se.syrenor.dto.destination.Destination;
import se.syrenor.dto.hotel.Hotel;
import se.syrenor.itinerary.base.ApolloApplication;
import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.fragment.booking.ref.BookingRefCallbacks;
import se.syrenor.itinerary.fragment.booking.ref.BookingRefFragment;
import se.syrenor.itinerary.fragment.destination.DestinationListFragment;
import se.syrenor.itinerary.fragment.destination.DestinationSelectedListener;
import se.syrenor.itinerary.fragment.destination2.DestinationFragment;
import se.syrenor.itinerary.fragment.destination2.DestinationHost;
import se.syrenor.itinerary.fragment.hotel.HotelListFragment;
import se.syrenor.itinerary.fragment.hotel.HotelSelectionListener;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.itinerary.utils.dialog.DialogUtils;

/**
 * 
 * The activity to display when the user want to add a new trip / edit a trip
 * 
 */
public class WizardActivity extends BaseActivity implements Callback<se.syrenor.dto.Response<Destination>>, 
        BookingRefCallbacks, DestinationSelectedListener, HotelSelectionListener, DestinationHost {

    /**
     * One shared object that fragments read and change through getTripSettings. The backend load
     * replaces it, a destination fetch edits it in place, and it is restored from saved state.
     */
    private TripSettings settings;
    /**
     * Picks the fragment that showStep shows and decides isUpdatingTrip. Once it moves from 2 to 3
     * or 4, an edit session no longer counts as updating, and confirming then also opens the main
     * activity.
     */
    private int startMode;
    
    @Override
    public void success(se.syrenor.dto.Response<Destination> data, Response response) {
        // A reply that arrives after the user left the wizard has no step to show.
        if (isFinishing()) {
            return;
        }
        // Setting the new destination while clearing the hotel and dates means no hotel or dates
        // carry over from an earlier destination.
        settings.destination = data.getData();
        settings.hotel = null;
        settings.endDate = null;
        settings.startDate = null;
        
        startMode = 4;
        showStep(startMode);
    }
    
    public static Intent createIntent(Context context) {
        // A new trip starts at the destination list (mode 3) with no SETTINGS extra, so onCreate
        // creates an empty settings object.
        return createEditIntent(context, null, 3);
    }
    
    public static Intent createEditIntent(Context context, TripSettings settings, int startMode) {
        Intent intent = new Intent(context, WizardActivity.class);
        if (settings != null) {
            intent.putExtra("SETTINGS", settings);    
        }
        intent.putExtra("START_MODE_EDIT", startMode);
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_wizard);
        
        if (savedInstanceState == null) {           
            Intent fromIntent = getIntent();
            settings = fromIntent.getParcelableExtra("SETTINGS");
            // The default -1 matches no case in showStep, so an intent without START_MODE_EDIT
            // shows no step.
            startMode = fromIntent.getIntExtra("START_MODE_EDIT", -1);
            if (settings == null) {
                settings = new TripSettings();
            }
            // Steps are shown only on a fresh start; after recreation the fragment manager
            // restores the fragments.
            showStep(startMode);
        } else {
            // Both values come from onSaveInstanceState, so they reflect changes made after launch
            // rather than the original intent.
            settings = savedInstanceState.getParcelable("WIZARD_MODEL");
            startMode = savedInstanceState.getInt("START_MODE_EDIT");            
        }
    }
    
    // Modes: 1 booking reference, 2 edit trip, 3 select destination, 4 destination details
    private void showStep(int startMode) {
        // Modes 2 and 4 show the same destination fragment and differ only in what isUpdatingTrip
        // reports; any other value shows nothing.
        switch (startMode) {
        case 1:
            showFragment(BookingRefFragment.newInstance(), WizardStep.INSERT_BOOKING_REF.name(), false);
            break;
        case 2:
            showFragment(DestinationFragment.newInstance(), WizardStep.DESTINATION.name(), false);
            break;
        case 3:
            showFragment(DestinationListFragment.newInstance(), WizardStep.SELECT_DESTINATION.name(), false);
            break;
        case 4:
            showFragment(DestinationFragment.newInstance(), WizardStep.DESTINATION.name(), false);
            break;
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both keys must match those read back in onCreate, or the settings and mode are lost on
        // recreation.
        outState.putParcelable("WIZARD_MODEL", settings);
        outState.putInt("START_MODE_EDIT", startMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        
        switch(item.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        default:
            handled = false;
        }
          
        // Only the Up button is handled here, by finishing the activity; every other item goes to
        // the superclass.
        return (handled) ? true : super.onOptionsItemSelected(item);
    }

    @Override
    public final void openHotelPicker() {
        showFragment(HotelListFragment.newInstance(settings.destination, settings.hotel), WizardStep.SELECT_HOTEL.name(), false);
    }

    @Override
    public final void onHotelSelected(Hotel hotel) {
        settings.hotel = hotel;
        // Flag 0 pops the entries above the DESTINATION entry but keeps that entry, so the details
        // step comes back with the hotel now set.
        getSupportFragmentManager().popBackStack(WizardStep.DESTINATION.name(), 0);
    }

    @Override
    public final void onDestinationSelected(Destination destination) {
        // A destination with sub-destinations opens a nested list. A leaf is fetched in full, and
        // the reply comes back to this activity through success or failure.
        if (destination.hasSubDestinations()) {
            showFragment(DestinationListFragment.newInstance(destination), WizardStep.SELECT_DESTINATION.name(), false);
        } else {
            ((ApolloApplication)getApplication()).getApolloService().getDestination(Long.toString(destination.getId()), this);                            
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // Settings and step stay as they were, so the user can pick a destination again after the
        // dialog. A wizard the user has left shows no dialog.
        Log.e("Apollo", "RetrofitError: " + error.getMessage());
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_failure_title));
        builder.setMessage(getString(R.string.dialog_destination_failed_try_again_message));
        // The OK button has no listener, so tapping it only dismisses the dialog.
        builder.setPositiveButton(R.string.btn_dialog_ok, null);
        builder.show();
        
    }

    @Override
    public final void onSettingsLoaded(TripSettings settings) {
        // Backend settings replace the current object outright and are marked as added from the
        // backend before the details step is shown.
        this.settings = settings;
        this.settings.addedFromBackend = true;
        startMode = 4;
        showStep(startMode);
    }

    @Override
    public final void onModelLoaded(TripModel model) {
        // A fully loaded model goes straight to the main screen, and the rest of the wizard is
        // skipped.
        startActivity(MainActivity.createIntent(this, model));
        finish();        
    }

    @Override
    public final void onChooseRequested() {
        startMode = 3;
        showStep(startMode);
    }

    @Override
    public final boolean isTripConfirmed() {
        LocalDate start = null;
        LocalDate end = null;
        boolean valid = true;
        // Dates are checked only when both are set; if either is null, the trip passes unchanged.
        if (settings.startDate != null && settings.endDate != null) {
            // Converting to LocalDate compares calendar days only. A start one day before the end
            // passes, while the same day or a later start fails and shows the date error.
            start = new LocalDate(settings.startDate);
            end = new LocalDate(settings.endDate);
            // Equal start and end dates are rejected, as is any pair where start.compareTo(end) is
            // positive.
            if (start.equals(end) || start.compareTo(end) > 0) {
                valid = false;
            }
        }
                
        if (valid) {
            
            Intent returnIntent = new Intent();
            // The result intent carries the settings back to the activity that started the wizard
            // for a result.
            returnIntent.putExtra(Intent.EXTRA_RETURN_RESULT, settings);
            
            // A new trip also opens the main screen; an edit (mode 2) only returns its result to
            // the caller.
            if (!isUpdatingTrip()) {
                startActivity(MainActivity.createIntent(this, settings));    
            }
            
            setResult(RESULT_OK, returnIntent);
            finish();
            
        } else {
            DialogUtils.showMessage(this, getString(R.string.wizard_date_error_title), getString(R.string.wizard_date_error_message));
            valid = false;
        }
        
        return valid;
    }

    @Override
    public final boolean isUpdatingTrip() {
        return this.startMode == 2;
    }

    @Override
    public final TripSettings getTripSettings() {
        // Returns the field itself, so fragment changes to it are seen here and saved with the
        // activity's state.
        return settings;
    }
}
