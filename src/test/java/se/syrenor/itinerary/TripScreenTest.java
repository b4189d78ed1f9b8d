package se.syrenor.itinerary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.google.a.a.a.aj;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import se.syrenor.dto.destination.Destination;
import se.syrenor.dto.hotel.Hotel;
import se.syrenor.itinerary.base.ApolloApplication;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;

/** A trip to Rhodes (destination 7) at Hotel Sun, and the steps the screen tests share. */
abstract class TripScreenTest {

    final ApolloApplication app = (ApolloApplication) RuntimeEnvironment.getApplication();
    final Destination rhodes = new Gson().fromJson("{\"id\":7,\"name\":\"Rhodes\",\"serviceNumber\":\"+4612\","
            + "\"offlineMapUrl\":\"http://127.0.0.1/maps/rhodes.mbtiles\"}", Destination.class);

    @Before
    public void trip() {
        TripSettings settings = new TripSettings();
        settings.destination = rhodes;
        settings.hotel = new Gson().fromJson("{\"id\":5,\"name\":\"Hotel Sun\"}", Hotel.class);
        app.tripModel = new TripModel(settings);
    }

    long insert(Uri uri, String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return Long.parseLong(app.getContentResolver().insert(uri, values).getLastPathSegment());
    }

    /** Clicks the view and returns the message of the dialog it opened, if any. */
    static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : shadowOf(dialog).getMessage().toString();
    }

    /** The loaders run on a background thread: waits for their rows to reach the list. */
    static ListView loadedList(Activity activity, int id) throws InterruptedException {
        ListView list = activity.findViewById(id);
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(list).populateItems();
        return list;
    }

    List<String> hits(String key) {
        List<String> values = new ArrayList<>();
        for (Map<String, String> hit : aj.a(app).getHits()) {
            values.add(hit.get(key));
        }
        return values;
    }
}
