/*
 * Tests the map screens, the local tip and restaurant lists and the hotel info screen without a
 * backend response, driving them with clicks, simulated location fixes and main-looper idling.
 * setUp builds a trip for destination 7 with Hotel Aria and stores it as the application's
 * tripModel. It inserts four POIs and three vouchers through the provider and writes a one-tile
 * tiles database at the path DownloadUtils gives for the destination's offline map URL. Results
 * are read from map markers, list rows built from their adapters, and the next intent each
 * activity started. ShadowPackageMonitor turns package monitor registration into a no-op so the
 * share action on the hotel screen can be set up.
 */
package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.*;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.*;
import android.view.View;
import android.widget.*;

import com.google.android.gms.maps.*;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import no.apollo.itinerary.release.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import se.syrenor.dto.destination.Destination;
import se.syrenor.dto.hotel.Hotel;
import se.syrenor.itinerary.base.ApolloApplication;
import se.syrenor.itinerary.base.ApolloSites;
import se.syrenor.itinerary.fragment.menu.MenuEntry;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.network.download.DownloadUtils;
import se.syrenor.view.storage.contract.*;
import se.syrenor.view.storage.utils.RowModels.ExcursionRow;

/** The map screens, local tips, restaurants and hotel info, over rows put in the provider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapsTest.ShadowPackageMonitor.class)
public class MapsTest {
    /**
     * The Robolectric application; it is also cast to ApolloApplication to install the trip.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private TripModel trip;
    /**
     * Provider row ids returned by insert, compared with the row ids carried by started intents.
     */
    private long taverna, tip, freeDrink;

    @Before
    public void setUp() {
        // Set before any activity is built, so the app's base URL points at local port 9 for every
        // test.
        System.setProperty("itinerary.baseUrl", "http://127.0.0.1:9/");
        Gson gson = new Gson();
        TripSettings settings = new TripSettings();
        settings.tripName = "Crete";
        // The JSON uses unquoted names and single quotes, which Gson's lenient parsing accepts.
        settings.destination = gson.fromJson("{id:7,name:'Chania',offlineMapUrl:'http://maps/chania.mbtiles',"
                + "position:{latitude:35.5,longitude:24.0}}", Destination.class);
        settings.hotel = gson.fromJson("{id:3,name:'Hotel Aria',address:'Beach road 1',phoneNumber:'555',"
                + "apolloWebsite:'http://hotel/aria',position:{latitude:35.49,longitude:23.99},"
                + "practicalities:{distanceToBeach:50,pool:true}}", Hotel.class);
        // The same TripModel is installed on the application and passed to
        // MainActivity.createIntent by main().
        trip = new TripModel(settings);
        ((ApolloApplication) ctx).tripModel = trip;
        // All POIs are written with destination_id 7 and has_voucher 1; the Lighthouse at 0,0
        // appears in none of the expected map marker lists.
        taverna = poi("p1", "restaurant", 1, "Taverna", 35.51, 24.01);
        poi("p2", "restaurant", 0, "Grill", 35.52, 24.02);
        tip = poi("t1", "localTip", 1, "Old harbour", 35.515, 24.015);
        poi("t2", "localTip", 1, "Lighthouse", 0, 0);
        // Vouchers are valid from one day before to one day after now. The first and third are
        // tied to POIs p1 and t1, and the second, of type other, stands alone.
        voucher("p1", "restaurant", "Free dessert");
        freeDrink = voucher("v2", "other", "Free drink");
        voucher("t1", "localTip", "Boat ride");
        // The database is created at the file DownloadUtils names for the destination's offline
        // map URL, so the map screens can find it as the downloaded map.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(DownloadUtils.getMapFile(ctx, "http://maps/chania.mbtiles"), null);
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        // A single tile whose data is the two bytes 01 02; the overlay assertion later checks for
        // this length of 2.
        db.execSQL("INSERT INTO tiles VALUES (1, 0, 1, x'0102')");
        db.close();
    }

    @Test
    public void destinationMapFromTheDrawer() {
        MainActivity main = main();
        // The map entry is selected directly instead of through a drawer click.
        main.onMenuEntrySelected(MenuEntry.MAP);
        idle();
        GoogleMap map = ((MapView) main.findViewById(R.id.mapView)).getMap();
        // At the starting view, both restaurants are expected as one entry titled Restaurants, and
        // the free-standing voucher, the tip and the hotel as their own markers.
        assertEquals(List.of("Restaurants", "Free drink", "Old harbour", "Hotel Aria"), titles(map));
        // The bounds span exactly the two restaurant positions; the expectation after this is that
        // Taverna and Grill appear as separate entries.
        map.a(CameraUpdateFactory.a(new LatLngBounds(new LatLng(35.51, 24.01), new LatLng(35.52, 24.02))));
        idle();
        assertEquals(List.of("Taverna", "Grill", "Free drink", "Old harbour", "Hotel Aria"), titles(map));
        // Filter: restaurants off.
        shadowOf(main).clickMenuItem(R.id.filter);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's list rows are populated so that clickOnItem can reach item 0, the
        // restaurants filter.
        shadowOf(filter.getListView()).populateItems();
        shadowOf(filter).clickOnItem(0);
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Free drink", "Old harbour", "Hotel Aria"), titles(map));
        // One tile overlay, fed from the database written in setUp; the tile it returns carries
        // the 2 bytes inserted there.
        assertEquals(1, map.getTileOverlays().size());
        assertEquals(2, map.getTileOverlays().get(0).b.a(0, 0, 1).data.length);
        // My position.
        locate(35.6, 24.1);
        // The fix at 35.6, 24.1 was simulated first, so this button is expected to move the camera
        // to latitude 35.6.
        main.findViewById(R.id.MyPositionButton).performClick();
        idle();
        assertEquals(35.6, map.getCameraPosition().b.b, 1e-6);
        // Vouchers: all three valid ones, and the chosen one opens.
        main.findViewById(R.id.VoucherListButton).performClick();
        AlertDialog vouchers = (AlertDialog) ShadowDialog.getLatestDialog();
        // All three vouchers are valid today, so the dialog lists three entries.
        assertEquals(3, vouchers.getListView().getAdapter().getCount());
        // Item 1 is expected to be the free-standing voucher, whose row id the started
        // VoucherActivity must carry.
        shadowOf(vouchers).clickOnItem(1);
        assertEquals(freeDrink, started(main, VoucherActivity.class).getLongExtra("VOUCHER_ROW_ID", 0));
        // Info windows open each kind's screen.
        map.performInfoWindowClick(map.getMarkers().get(1));
        // After the filter the markers are Free drink, Old harbour and Hotel Aria, so index 1 is
        // the tip and index 2 the hotel.
        assertEquals(tip, started(main, ExperiencesActivity.class).getLongExtra("EXPERIENCE_ROW_ID", 0));
        map.performInfoWindowClick(map.getMarkers().get(2));
        idle();
        // The hotel's info window opens the fragment tagged HOTEL inside MainActivity rather than
        // a new activity.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("HOTEL"));
    }

    @Test
    public void mapActivityModes() {
        // In hotel mode only the hotel marker is expected, with the camera on the hotel at
        // latitude 35.49.
        GoogleMap hotel = map(ApolloMapActivity.hotelIntent(ctx, trip.settings.hotel));
        assertEquals(List.of("Hotel Aria"), titles(hotel));
        assertEquals(35.49, hotel.getCameraPosition().b.b, 1e-6);
        assertEquals(1, hotel.getTileOverlays().size());
        // The POI mode takes the provider row id; the map shows that POI plus the hotel and
        // centres on the POI at 35.51.
        GoogleMap poi = map(ApolloMapActivity.poiIntent(ctx, taverna));
        assertEquals(List.of("Taverna", "Hotel Aria"), titles(poi));
        assertEquals(35.51, poi.getCameraPosition().b.b, 1e-6);
        // The provider row id of the excursion is what ExcursionRow is built from; the pickup rows
        // link to it by excursion_id 101.
        long excursion = insert(ExcursionContract.contentUri, "excursion_id", "101", "name", "Samaria");
        insert(PickupLocationContract.contentUri, "excursion_id", "101", "name", "Port", "lat", 35.3, "lon", 24.3);
        insert(PickupLocationContract.contentUri, "excursion_id", "101", "name", "Square", "lat", 35.7, "lon", 23.7);
        GoogleMap pickup = map(ApolloMapActivity.pickupIntent(ctx, new ExcursionRow(ctx, String.valueOf(excursion)), trip.settings.hotel));
        assertEquals(List.of("Port", "Square", "Hotel Aria"), titles(pickup));
        // The camera is expected midway between the two pickups: (35.3 + 35.7) / 2 = 35.5 and
        // (24.3 + 23.7) / 2 = 24.0, within 0.05.
        assertEquals(35.5, pickup.getCameraPosition().b.b, 0.05);
        assertEquals(24.0, pickup.getCameraPosition().b.c, 0.05);
        // Without a type, or a POI map without its id: the destination map.
        assertEquals(4, titles(map(new Intent(ctx, ApolloMapActivity.class))).size());
        // Both fall back to the destination map, whose starting view has the four entries asserted
        // in destinationMapFromTheDrawer.
        assertEquals(4, titles(map(new Intent(ctx, ApolloMapActivity.class).putExtra("MAP_INSTANCE_TYPE", "POI"))).size());
    }

    @Test
    public void localTips() {
        ExperiencesActivity list = Robolectric.buildActivity(ExperiencesActivity.class,
                ExperiencesActivity.destinationIntent(ctx, trip.settings.destination)).setup().get();
        ListView lv = list.findViewById(R.id.listView);
        // The loaders query off the main thread, so the list is polled until both local tips are
        // in it.
        until(() -> lv.getCount() == 2);
        // Row order is not fixed, so the tip's index is looked up; with exactly two rows, 1 - i is
        // the other one.
        int i = texts(lv, R.id.title_view).indexOf("Old harbour");
        // Only Old harbour has a voucher row (t1), and only its row shows the voucher badge.
        assertEquals(View.VISIBLE, row(lv, i).findViewById(R.id.has_voucher).getVisibility());
        assertEquals(View.GONE, row(lv, 1 - i).findViewById(R.id.has_voucher).getVisibility());
        lv.performItemClick(row(lv, i), i, lv.getItemIdAtPosition(i));
        // The list only records the detail intent, so a second ExperiencesActivity is built from
        // it to check the detail screen.
        Activity detail = Robolectric.buildActivity(ExperiencesActivity.class, started(list, ExperiencesActivity.class)).setup().get();
        assertEquals("Old harbour", text(detail, R.id.header_title_text1));
        assertEquals("Boat ride", text(detail, R.id.voucher_title));
        detail.findViewById(R.id.map_button).performClick();
        // The map button hands the tip's provider row id to the map activity as POI_ID.
        assertEquals(tip, started(detail, ApolloMapActivity.class).getLongExtra("POI_ID", 0));
        detail.findViewById(R.id.voucher).performClick();
        started(detail, VoucherActivity.class);
    }

    @Test
    public void restaurants() {
        Activity list = Robolectric.buildActivity(RestaurantActivity.class,
                RestaurantActivity.createDestinationIntent(ctx, trip.settings.destination)).setup().get();
        ListView lv = list.findViewById(R.id.listView);
        // Four rows: a header and a restaurant for each of the recommended and other groups.
        until(() -> lv.getCount() == 4);
        // Headers and restaurant rows put their text in different views, so each row contributes
        // whichever of the two it has.
        assertEquals(List.of("Recommended", "Taverna", "Other restaurants", "Grill"), texts(lv, R.id.text, R.id.text1));
        // Updates are asked for without a last fix; each fix sets the distances.
        locate(35.51, 24.01);
        // Standing on Taverna gives 0.0 km to it. Grill is 0.01 degrees further north and east:
        // about 1.11 km north and 0.91 km east at this latitude, so √(1.11² + 0.91²) ≈ 1.4 km.
        assertEquals(List.of("0.0 km", "1.4 km"), texts(lv, R.id.text3));
        // The main looper clock is advanced 11 seconds before the second fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        locate(35.52, 24.02);
        // Standing on Grill swaps the distances of the two restaurant rows.
        assertEquals(List.of("1.4 km", "0.0 km"), texts(lv, R.id.text3));

        // The POI intent opens the single-restaurant screen for Taverna, showing the opening hours
        // and voucher written in setUp.
        Activity info = Robolectric.buildActivity(RestaurantActivity.class, RestaurantActivity.createPoiIntent(ctx, taverna)).setup().get();
        assertEquals("Taverna", text(info, R.id.header_title_text1));
        assertEquals("12-23", text(info, R.id.opening_hours));
        assertEquals("Free dessert", text(info, R.id.voucher_title));
        info.findViewById(R.id.call_button).performClick();
        // Call intents carry the POI's phone number as a tel: URI.
        assertEquals(Uri.parse("tel:555"), shadowOf(info).getNextStartedActivity().getData());
        info.findViewById(R.id.map_button).performClick();
        assertEquals(taverna, started(info, ApolloMapActivity.class).getLongExtra("POI_ID", 0));
    }

    @Test
    public void restaurantsPausedWhileTheLocationClientConnectsAskForNoUpdates() {
        Robolectric.buildActivity(RestaurantActivity.class, RestaurantActivity.createDestinationIntent(ctx, trip.settings.destination))
                .create().start().resume().pause();
        // Pausing before the location client has connected must leave no location listener
        // registered, even after the pending work is idled.
        idle();
        assertEquals(0, shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().size());
    }

    @Test
    public void hotelInfo() {
        MainActivity main = main();
        // The hotel fragment is shown directly; its list rows are then read by fixed positions.
        main.showHotel();
        idle();
        ListView lv = main.findViewById(R.id.listView);
        assertEquals("Hotel Aria", text(main, R.id.header_title_text1));
        // The address is expected on row 2, the call button on row 4, the beach distance on row 6,
        // and the website button on the second-to-last row.
        assertEquals("Beach road 1", text(row(lv, 2), R.id.text2));
        row(lv, 2).findViewById(R.id.show_on_map_button).performClick();
        assertEquals("HOTEL", started(main, ApolloMapActivity.class).getStringExtra("MAP_INSTANCE_TYPE"));
        row(lv, 4).findViewById(R.id.call_button).performClick();
        assertEquals(Uri.parse("tel:555"), shadowOf(main).getNextStartedActivity().getData());
        // distanceToBeach 50 from the hotel JSON is shown as "50m".
        assertEquals("50m", text(row(lv, 6), R.id.value));
        row(lv, lv.getCount() - 2).findViewById(R.id.about_button).performClick();
        assertEquals(Uri.parse("http://hotel/aria"), shadowOf(main).getNextStartedActivity().getData());
        // The share action's intent.
        Object chooser = ReflectionHelpers.callStaticMethod(ShareActionProvider.class.getClassLoader(), "android.widget.ActivityChooserModel", "get",
                from(Context.class, main), from(String.class, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        // The chooser model for the default share history file holds the intent that the share
        // action was given, and this reads that intent back.
        Intent share = ReflectionHelpers.callInstanceMethod(chooser, "getIntent");
        // The shared text is the hotel's name and address framed by fixed lines and the site URL
        // from ApolloSites.
        assertEquals("Our hotel\n\nHotel Aria\nBeach road 1\n\nRead more at\n" + ApolloSites.siteUrl(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Robolectric's package manager takes no package monitors; the share action's chooser registers one. */
    @Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
    public static class ShadowPackageMonitor {
        /**
         * The register and unregister methods are shadowed with empty bodies, so registering a
         * monitor does nothing under Robolectric.
         */
        @Implementation protected void register(Context c, Looper l, UserHandle u, boolean external) { }
        @Implementation protected void register(Context c, UserHandle u, Handler h) { }
        @Implementation protected void unregister() { }
    }

    private long poi(String id, String type, int recommended, String name, double lat, double lon) {
        // Every POI gets the same destination, phone, opening hours and rating; only id, type, the
        // recommended flag, name and position vary.
        return insert(PoiContract.contentUri, "poi_id", id, "type", type, "recommended", recommended, "name", name,
                "lat", lat, "lon", lon, "destination_id", 7, "has_voucher", 1, "phoneNumber", "555",
                "openingHours", "12-23", "fsq_rating", "8");
    }

    private long voucher(String poiId, String type, String name) {
        long now = System.currentTimeMillis();
        // Valid from 24 hours before to 24 hours after the insert time, with a fixed position
        // between the hotel and the POIs.
        return insert(VoucherContract.contentUri, "poi_id", poiId, "type", type, "name", name, "description", name,
                "destination_id", 7, "lat", 35.505, "lon", 24.005, "start", now - 86400000, "end", now + 86400000);
    }

    private long insert(Uri uri, Object... kv) {
        ContentValues values = new ContentValues();
        // kv alternates column names and values, so the count must be even; every value is stored
        // as its String.valueOf text.
        for (int i = 0; i < kv.length; i += 2) {
            values.put((String) kv[i], String.valueOf(kv[i + 1]));
        }
        // The provider returns the new row's URI, and its last segment is the row id the tests
        // compare against intents.
        return ContentUris.parseId(ctx.getContentResolver().insert(uri, values));
    }

    private void locate(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        // The fix is stamped with the current elapsed realtime so it counts as fresh.
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, MainActivity.createIntent(ctx, trip)).setup().get();
    }

    private GoogleMap map(Intent intent) {
        Activity activity = Robolectric.buildActivity(ApolloMapActivity.class, intent).setup().get();
        idle();
        return ((MapView) activity.findViewById(R.id.mapView)).getMap();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the loaders' background queries have come back. */
    private static void until(BooleanSupplier done) {
        // At most 250 rounds of idling plus a 20 ms pause, about 5 seconds, then the condition
        // must hold.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            LockSupport.parkNanos(20000000L);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Intent started(Activity from, Class<?> type) {
        // Takes the next started intent off the activity's queue and checks its target class, so
        // each call consumes one intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static List<String> titles(GoogleMap map) {
        return map.getMarkers().stream().map(marker -> marker.b()).collect(Collectors.toList());
    }

    private static View row(ListView list, int i) {
        // Builds a fresh row view from the adapter with no recycled view, independent of what the
        // list has laid out.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each row's text in the first of the given views it has. */
    private static List<String> texts(ListView list, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = row(list, i);
            for (int id : ids) {
                // The first listed id the row contains supplies its text; a row with none of them
                // adds nothing.
                if (row.findViewById(id) != null) {
                    texts.add(text(row, id));
                    break;
                }
            }
        }
        return texts;
    }
}
