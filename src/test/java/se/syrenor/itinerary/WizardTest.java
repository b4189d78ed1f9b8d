package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import no.apollo.itinerary.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import se.syrenor.itinerary.model.TripModel;
import se.syrenor.view.storage.utils.StorageQueries;

@RunWith(RobolectricTestRunner.class)
public class WizardTest extends AppRun {

    private static WizardActivity wizard;

    private static ListView list(int id, int rows) {
        waitFor(() -> wizard.findViewById(id) != null && ((ListView) wizard.findViewById(id)).getCount() >= rows);
        return (ListView) wizard.findViewById(id);
    }

    private static void search(String text) {
        wizard.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        ((SearchView) shadowOf(wizard).getOptionsMenu().findItem(R.id.action_search).getActionView()).setQuery(text, false);
    }

    private static void pickDate(String row, int year, int month, int day) {
        click(list(R.id.listView, 7), row);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTripIsBuiltFromDestinationNameDatesAndHotel() {
        wizard = Robolectric.buildActivity(WizardActivity.class, WizardActivity.createIntent(
                org.robolectric.RuntimeEnvironment.getApplication())).setup().get();

        assertEquals(Arrays.asList("Crete", "Gran Canaria"), labels(list(R.id.listview, 2)));
        search("CAN");
        assertEquals(Arrays.asList("Gran Canaria"), labels(list(R.id.listview, 1)));
        search("");
        click(list(R.id.listview, 2), "Crete");
        assertEquals(Arrays.asList("Chania", "Hersonissos"), labels(list(R.id.listview, 2)));
        click(list(R.id.listview, 2), "Chania");

        ListView editor = list(R.id.listView, 7);
        assertEquals("Chania", labels(editor).get(1));
        click(editor, "Chania");
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(nameDialog).getView()).setText("Family week");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        pickDate(wizard.getString(R.string.start_date_not_set_label), 2030, 4, 10);
        pickDate(wizard.getString(R.string.end_date_not_set_label), 2030, 4, 5);
        wizard.findViewById(R.id.create_trip_button).performClick();
        assertEquals(wizard.getString(R.string.wizard_date_error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        pickDate(wizard.getString(R.string.end_date_set_label), 2030, 4, 17);

        click(list(R.id.listView, 7), wizard.getString(R.string.add_hotel));
        list(R.id.listview, 4);
        search("olive");
        assertEquals(3, labels(list(R.id.listview, 3)).size());
        search("LIGHT");
        click(list(R.id.listview, 4), "Hotel Lighthouse");
        assertEquals("Hotel Lighthouse", labels(list(R.id.listView, 7)).get(6));

        wizard.findViewById(R.id.create_trip_button).performClick();
        MainActivity main = next(wizard, MainActivity.class);
        TripModel saved = new Gson().fromJson(StorageQueries.getActiveData(main), TripModel.class);
        List<Object> expected = Arrays.asList("Family week", "Chania", "Hotel Lighthouse");
        assertEquals(expected, Arrays.asList(saved.settings.tripName, saved.settings.destination.getName(), saved.settings.hotel.getName()));
        assertEquals(saved.uuid, main.getTripModel().uuid);
        assertEquals(1, StorageQueries.getAllData(main).size());
    }
}
