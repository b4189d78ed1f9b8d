/*
 * Tests the trip wizard: building a trip from a searched destination, a name, validated dates and
 * a searched hotel, then saving it as the only trip. Further tests cover a hotel reply without a
 * list, adding a booking by reference from the trips list, leaving while a backend reply is still
 * loading, and editing the trip from the overview. The static wizard field holds the current
 * WizardActivity that list, search, pickDate and rename read, so each test assigns it before using
 * them. Destinations, hotels and bookings come from AppRun's backend.
 */
package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import no.apollo.itinerary.release.R;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import se.syrenor.dto.HotelList;
import se.syrenor.itinerary.fragment.hotel.HotelListFragment;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.view.storage.utils.StorageQueries;

@RunWith(RobolectricTestRunner.class)
public class WizardTest extends AppRun {

    /**
     * Static and shared by every test, so each test sets it before any helper reads it.
     */
    private static WizardActivity wizard;

    private static ListView list(int id, int rows) {
        // Waits until the view exists and has at least the given number of rows; R.id.listview
        // holds the destination and hotel pickers, R.id.listView the seven-row trip editor.
        waitFor(() -> wizard.findViewById(id) != null && ((ListView) wizard.findViewById(id)).getCount() >= rows);
        return (ListView) wizard.findViewById(id);
    }

    private static void search(String text) {
        // The options menu is rebuilt and the looper idled so the search item belongs to the
        // current page before its query is set without submitting.
        wizard.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) shadowOf(wizard).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
    }

    private static void pickDate(String row, int year, int month, int day) {
        // DatePicker months start at 0, so pickDate(..., 2030, 4, 10) chooses 10 May 2030.
        click(list(R.id.listView, 7), row);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void rename(ListView editor, String from, String to) {
        click(editor, from);
        // The name dialog opened by the row click has an EditText as its view, whose text the
        // positive button saves.
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(nameDialog).getView()).setText(to);
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aTripIsBuiltFromDestinationNameDatesAndHotel() {
        wizard = Robolectric.buildActivity(WizardActivity.class, WizardActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication())).setup().get();

        assertEquals(Arrays.asList("Crete", "Gran Canaria"), labels(list(R.id.listview, 2)));
        // "CAN" keeps only "Gran Canaria", so matching ignores case ("Canaria") and "Crete" is
        // filtered out.
        search("CAN");
        assertEquals(Arrays.asList("Gran Canaria"), labels(list(R.id.listview, 1)));
        // An empty query restores both destinations before one is chosen.
        search("");
        click(list(R.id.listview, 2), "Crete");
        assertEquals(Arrays.asList("Chania", "Hersonissos"), labels(list(R.id.listview, 2)));
        click(list(R.id.listview, 2), "Chania");

        ListView editor = list(R.id.listView, 7);
        // Row 1 shows the destination name, which is also the row rename clicks.
        assertEquals("Chania", labels(editor).get(1));
        rename(editor, "Chania", "Family week");

        pickDate(wizard.getString(R.string.start_date_not_set_label), 2030, 4, 10);
        // An end of 5 May before a start of 10 May makes creating the trip show the date error.
        pickDate(wizard.getString(R.string.end_date_not_set_label), 2030, 4, 5);
        wizard.findViewById(R.id.create_trip_button).performClick();
        assertEquals(wizard.getString(R.string.wizard_date_error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Once an end date is set, that row's label becomes the "set" label, so the new date is
        // picked from it.
        pickDate(wizard.getString(R.string.end_date_set_label), 2030, 4, 17);

        click(list(R.id.listView, 7), wizard.getString(R.string.add_hotel));
        list(R.id.listview, 4);
        search("olive");
        assertEquals(3, labels(list(R.id.listview, 3)).size());
        search("LIGHT");
        click(list(R.id.listview, 4), "Hotel Lighthouse");
        // The chosen hotel appears as the editor's seventh row (index 6).
        assertEquals("Hotel Lighthouse", labels(list(R.id.listView, 7)).get(6));

        wizard.findViewById(R.id.create_trip_button).performClick();
        MainActivity main = next(wizard, MainActivity.class);
        // The trip is read back from storage as JSON; its uuid must match the main screen's trip,
        // and it must be the only stored trip.
        TripModel saved = new Gson().fromJson(StorageQueries.getActiveData(main), TripModel.class);
        List<Object> expected = Arrays.asList("Family week", "Chania", "Hotel Lighthouse");
        assertEquals(expected, Arrays.asList(saved.settings.tripName, saved.settings.destination.getName(), saved.settings.hotel.getName()));
        assertEquals(saved.uuid, main.getTripModel().uuid);
        assertEquals(1, StorageQueries.getAllData(main).size());
    }

    @Test
    public void aHotelAnswerWithoutAListStopsTheSpinner() {
        wizard = Robolectric.buildActivity(WizardActivity.class, WizardActivity.createIntent(
                RuntimeEnvironment.getApplication())).setup().get();
        click(list(R.id.listview, 2), "Crete");
        click(list(R.id.listview, 2), "Chania");
        click(list(R.id.listView, 7), wizard.getString(R.string.add_hotel));
        HotelListFragment hotels = (HotelListFragment) wizard.getSupportFragmentManager().findFragmentByTag("SELECT_HOTEL");
        // A reply with no data must still hide the spinner and show the progress text.
        hotels.success(new HotelList(), null); // a body without "data"
        assertEquals(View.GONE, hotels.getView().findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, hotels.getView().findViewById(R.id.progressText).getVisibility());
    }

    @Test
    public void aBookingIsAddedFromTheTripsList() {
        // MainActivity with empty settings, from whose menu the trips list and its "Add a trip"
        // row open the wizard on the booking form.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(
                RuntimeEnvironment.getApplication(), new TripSettings())).setup().get();
        click(menu(main), "My trips");
        click((ListView) main.findViewById(R.id.listView), "Add a trip");
        wizard = next(main, WizardActivity.class);
        // The decor view is the form's root, so submit can find the reference and password fields.
        View form = wizard.getWindow().getDecorView();

        submit(form, "", "beach456");
        assertNotNull(((EditText) form.findViewById(R.id.booking_ref_input)).getCompoundDrawables()[2]);
        submit(form, "654321-0987-21", "wrong");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(wizard.getString(R.string.error_wrong_credentials),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        submit(form, "654321-0987-21", "beach456");
        waitFor(wizard::isFinishing);
        MainActivity added = next(wizard, MainActivity.class);
        assertEquals("Gran Canaria", added.getTripModel().settings.destination.getName());
        // Two stored trips after the add: the booking was added, not put in place of the existing
        // one.
        assertEquals(2, StorageQueries.getAllData(added).size());
        // The booking's requests and replies stay out of the device log
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("654321-0987-21")));
    }

    @Test
    public void leavingWhileAReplyLoadsShowsNothingOnTheClosedWizard() {
        ActivityController<WizardActivity> controller = Robolectric.buildActivity(WizardActivity.class,
                WizardActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        wizard = controller.get();
        click(list(R.id.listview, 2), "Crete");
        ListView list = list(R.id.listview, 2);
        // Offline: the fetch of Chania fails after the user has left
        backend.stop();
        try {
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
            wizard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            controller.pause().stop().destroy();
            // The "RetrofitError" log under the "Apollo" tag shows the failed reply has arrived;
            // no alert may appear for the closed screen.
            waitFor(() -> ShadowLog.getLogsForTag("Apollo").stream().anyMatch(log -> log.msg.startsWith("RetrofitError")));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            // The same on the booking form
            controller = Robolectric.buildActivity(WizardActivity.class, WizardActivity.createEditIntent(
                    RuntimeEnvironment.getApplication(), null, 1)).setup();
            View button = controller.get().findViewById(R.id.booking_ref_button);
            submit(controller.get().getWindow().getDecorView(), "654321-0987-21", "beach456");
            controller.get().finish();
            controller.pause().stop().destroy();
            // The button's return to enabled shows that the failed booking reply has been handled.
            waitFor(button::isEnabled);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // In finally, a new backend is started and its URL set even when an assertion fails,
            // so later tests still have a backend.
            backend = BackendServer.start();
            System.setProperty("itinerary.baseUrl", backend.baseUrl());
        }
    }

    @Test
    public void theTripNameOnTheOverviewEditsTheTrip() {
        wizard = Robolectric.buildActivity(WizardActivity.class, WizardActivity.createIntent(
                RuntimeEnvironment.getApplication())).setup().get();
        click(list(R.id.listview, 2), "Crete");
        click(list(R.id.listview, 2), "Chania");
        list(R.id.listView, 7);
        wizard.findViewById(R.id.create_trip_button).performClick();
        MainActivity main = next(wizard, MainActivity.class);

        click(overview(main), "Chania");
        // The intent is only peeked, so next() can still take it, and it is kept to deliver the
        // wizard's result back below.
        Intent edit = shadowOf(main).peekNextStartedActivityForResult().intent;
        wizard = next(main, WizardActivity.class);
        // Opened from the overview, the wizard's create button reads as an update.
        assertEquals(wizard.getString(R.string.destination_overview_update_trip),
                ((Button) wizard.findViewById(R.id.create_trip_button)).getText().toString());
        rename(list(R.id.listView, 7), "Chania", "Spring week");
        pickDate(wizard.getString(R.string.start_date_not_set_label), 2031, 2, 10);
        pickDate(wizard.getString(R.string.end_date_not_set_label), 2031, 2, 17);
        click(list(R.id.listView, 7), wizard.getString(R.string.add_hotel));
        click(list(R.id.listview, 4), "Hotel Lighthouse");

        wizard.findViewById(R.id.create_trip_button).performClick();
        assertEquals(wizard.getString(R.string.trip_updated_toast), ShadowToast.getTextOfLatestToast());
        // Updating must return a result instead of starting a new main screen, so no started
        // intent may target MainActivity.
        for (Intent started; (started = shadowOf(wizard).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        }
        // The wizard's result code and intent are handed to the main screen by hand, then the
        // looper runs its handling.
        shadowOf(main).receiveResult(edit, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> rows = labels(overview(main));
        assertEquals("Spring week", rows.get(0));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Travel dates", "Hotel Lighthouse")));

        // A MainActivity started without an intent loads the stored active trip; it shows the
        // edited name, hotel and end day 17, still as the only stored trip.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TripSettings stored = again.getTripModel().settings;
        assertEquals(Arrays.asList("Spring week", "Hotel Lighthouse", 17),
                Arrays.asList(stored.tripName, stored.hotel.getName(), new LocalDate(stored.getEndDate()).getDayOfMonth()));
        assertEquals(1, StorageQueries.getAllData(again).size());
    }
}
