/*
 * Robolectric tests of the main screen for a trip fetched from the test backend: the overview rows
 * and their links, the offline map's download, keeping and deletion, favourites grouped by
 * section, booking information, destination facts and upcoming events. openTrip fetches the
 * booking through the application's synchronous service and opens MainActivity on it. rows and
 * text flatten each list row into one "|"-joined string, and the assertions compare against those
 * strings. waitFor, click, overview, next, requests and the backend field come from AppRun.
 */
package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import no.apollo.itinerary.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import se.syrenor.dto.trip.Trip;
import se.syrenor.itinerary.base.ApolloApplication;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.view.storage.contract.ExcursionContract;
import se.syrenor.view.storage.contract.HotelActivityContract;
import se.syrenor.view.storage.contract.PoiContract;
import se.syrenor.view.storage.utils.StorageQueries;

@RunWith(RobolectricTestRunner.class)
public class MyTripTest extends AppRun {

    /**
     * The Robolectric application; openTrip casts it to ApolloApplication, and insert uses its
     * content resolver to write rows before a screen opens.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The backend's trip to Chania, opened on the main screen, whose first section is the trip. */
    private MainActivity openTrip() {
        // The trip comes from the same backend the screens call later, so rows such as the weather
        // and the seat shop link have data to show.
        Trip trip = ((ApolloApplication) context).getApolloServiceSync()
                .getTripForBooking("123456-7890-12", "Basic OnN1bjEyMw==").getData();
        TripSettings settings = new TripSettings(trip);
        settings.addedFromBackend = true;
        // setup() runs the activity through create, start and resume, so the returned screen
        // already has its views.
        return Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(context, new TripModel(settings)))
                .setup().get();
    }

    /** Each row's texts, joined by "|". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // getView with a null convertView inflates each row fresh, so every row can be read even
        // when the list has no on-screen layout.
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    private static String text(View view) {
        // A TextView that is invisible or gone counts as empty, so text() leaves it out of the
        // joined row.
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder text = new StringBuilder();
        // The type check sits in the loop condition, so a view that is neither a TextView nor a
        // ViewGroup gives "".
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = text(((ViewGroup) view).getChildAt(i));
            // A separator is added only when text already exists and the child is non-empty:
            // children "Weather now", "" and "27°C" give "Weather now|27°C".
            text.append(text.length() > 0 && !child.isEmpty() ? "|" : "").append(child);
        }
        return text.toString();
    }

    private static String started(MainActivity main) {
        // getNextStartedActivity removes the intent it returns, so successive calls in one test
        // see the launches in the order they happened.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void overviewShowsTheTripAndItsLinks() {
        MainActivity main = openTrip();
        ListView list = overview(main);
        // Reading continues only once the weather row is there, so the later row checks see the
        // complete list.
        waitFor(() -> rows(list).contains("Weather now|27°C"));
        List<String> rows = rows(list);
        assertEquals("Chania", rows.get(0));
        assertTrue(rows.get(1), rows.get(1).startsWith("Travel dates|"));
        assertTrue(rows.toString(), rows.containsAll(List.of("Tax-free shopping", "Seat shop")));

        click(list, "Vouchers");
        assertEquals(VouchersListActivity.class.getName(), started(main));
        click(list, "Restaurants");
        assertEquals(RestaurantActivity.class.getName(), started(main));
        click(list, "Seat shop");
        // The seat shop row opens a chooser dialog and launches nothing itself; picking its first
        // item then starts the view intent.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Choose your seat", picker.getListView().getAdapter().getItem(0));
        shadowOf(picker).clickOnItem(0);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The expected link is built from the backend's base URL: ".../v2/no/" becomes
        // ".../book/seats".
        assertEquals(backend.baseUrl().replace("/v2/no/", "/book/seats"), link.getDataString());
    }

    @Test
    public void offlineMapIsFetchedKeptAndDeleted() throws Exception {
        MainActivity main = openTrip();
        CompoundButton offline = main.findViewById(R.id.offline_switch);
        // Switching offline on queues the map download; the download id is saved in the active
        // trip's stored JSON, and it is read back from there.
        offline.performClick();

        long id = new Gson().fromJson(StorageQueries.getActiveData(main), TripModel.class).mapDownloadId;
        ShadowDownloadManager downloads = shadowOf(main.getSystemService(DownloadManager.class));
        DownloadManager.Request request = downloads.getRequest(id);
        Uri source = shadowOf(request).getUri();
        // 11 is the trip's destination id, the same id the favourite rows and the
        // /destinationDetails/11 request use.
        assertTrue(source.toString(), source.toString().endsWith("/maps/11.mbtiles"));

        // The system's part: fetch the file into the download's destination, then tell the app
        File map = new File(shadowOf(request).getDestination().getPath());
        // Files.copy with no options fails if the target exists, so this works only while the
        // download's destination file is still absent.
        try (InputStream in = new URL(source.toString()).openStream()) {
            Files.copy(in, map.toPath());
        }
        // The status is set before the broadcast so that the app finds the download successful
        // when it handles the completion.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        main.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> true);
        assertTrue(map.length() > 0);
        assertTrue(offline.isChecked());

        // A second click turns offline off, and the downloaded file is deleted.
        offline.performClick();
        assertFalse(map.exists());

        // With no active network, switching offline on is refused: the switch stays off and no
        // second download request is queued.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        offline.performClick();
        assertFalse(offline.isChecked());
        assertEquals(1, downloads.getRequestCount());
    }

    /**
     * Every row gets destination 11, matching the opened trip; the new row's id is parsed from the
     * last path segment of the URI that insert returns.
     */
    private long insert(Uri uri, String name, ContentValues values) {
        values.put("name", name);
        values.put("destination_id", 11);
        return Long.parseLong(context.getContentResolver().insert(uri, values).getLastPathSegment());
    }

    /**
     * Marks the row as a favourite with an empty image list; only POI rows get a category, which
     * is why the POI shows as "Taverna|Greek".
     */
    private long favourite(Uri uri, String name) {
        ContentValues values = new ContentValues();
        values.put("is_favourite", 1);
        values.put("image_list", "");
        // A reference comparison, which holds because callers pass the contract constant itself.
        if (uri == PoiContract.contentUri) {
            values.put("fsq_category", "Greek");
        }
        return insert(uri, name, values);
    }

    @Test
    public void favouritesAreListedBySectionAndRemoved() {
        // The POI's id is kept so the context-menu delete below can target that row.
        long poi = favourite(PoiContract.contentUri, "Taverna");
        favourite(ExcursionContract.contentUri, "Samaria gorge");
        favourite(HotelActivityContract.contentUri, "Yoga");
        MainActivity main = openTrip();
        main.findViewById(R.id.Favourites).performClick();
        // The offline switch's grandparent is the overview page; that page's parent holds the
        // pages, and child 1 is the favourites page with its own list.
        View page = (View) main.findViewById(R.id.offline_switch).getParent().getParent();
        ListView list = (ListView) ((ViewGroup) page.getParent()).getChildAt(1).findViewById(R.id.listView);
        // Six rows: three section headings, each followed by its one favourite.
        waitFor(() -> list.getCount() == 6);
        assertEquals(List.of("Restaurants", "Taverna|Greek", "Excursions", "Samaria gorge", "Hotel activities", "Yoga"), rows(list));
        click(list, "Yoga");
        assertEquals(HotelActivityActivity.class.getName(), started(main));

        // The delete is driven through onMenuItemSelected with menu info naming row 1 and the
        // POI's id, as a long-press menu would supply it.
        View row = list.getAdapter().getView(1, null, list);
        main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(R.id.delete) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, 1, poi);
            }
        });
        // Removing Taverna also removes its now empty "Restaurants" heading, leaving four rows, so
        // "Samaria gorge" moves up to index 1.
        waitFor(() -> list.getCount() == 4);
        assertEquals("Samaria gorge", rows(list).get(1));
    }

    @Test
    public void bookingInformationShowsTheBooking() {
        MainActivity main = openTrip();
        click(overview(main), "Booking information");
        // The booking screen is built from the intent the overview started, so it receives the
        // same extras.
        ActivityController<BookingInfoActivity> booking = Robolectric.buildActivity(BookingInfoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // The screen comes back whole after the activity is recreated
        booking.recreate();
        // The expected text follows text()'s order: headings and values joined by "|", with hidden
        // fields skipped.
        String shown = text(booking.get().findViewById(R.id.container));
        assertTrue(shown, shown.contains("Outbound flight|Flight|NX 1570 Oslo - Chania|Departs|06:30|Return flight|Flight|"
                + "NX 1571 Chania - Oslo|Departs|12:10|Passengers|Anna Berg|Ola Berg|Add-ons|Transfer|Bus to and from the hotel"));
    }

    @Test
    public void destinationFactsComeFromTheBackend() {
        MainActivity main = openTrip();
        click(overview(main), "About the destination");
        DetailsActivity details = next(main, DetailsActivity.class);
        ListView list = details.findViewById(R.id.listview);
        waitFor(() -> rows(list).toString().contains("Euro (EUR)"));
        // Exactly one request to the destination details endpoint is made to fill the screen.
        assertEquals(1, requests("/destinationDetails/11"));
    }

    @Test
    public void eventsShowTheFutureOnesByDay() {
        MainActivity main = openTrip();
        click(overview(main), "Events");
        ListView list = next(main, EventActivity.class).findViewById(R.id.listView);
        // Four rows: the two events, each following a day row.
        waitFor(() -> list.getCount() == 4);
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.get(1).startsWith("Harbour music night|"));
        // Row 2 holds a single text, the day row between the two events; "Easter market" is the
        // event that must not appear.
        assertFalse(rows.get(2).contains("|"));
        assertTrue(rows.get(3).startsWith("Wine festival|"));
        assertFalse(rows.toString().contains("Easter market"));
    }
}
