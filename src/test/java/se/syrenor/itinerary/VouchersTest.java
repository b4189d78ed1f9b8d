/*
 * Tests the vouchers list and detail screens against the app's content provider. setUp sets a
 * Rhodes trip and a POI row (poi_id 11, Taverna) that every voucher points to; voucher inserts
 * rows whose dates are offsets from now. openList opens VouchersListActivity and keeps its
 * controller in the list field, which shown polls and which tests pause, resume or recreate.
 * Consuming a voucher is checked on the detail screen and then on the list when it comes back.
 */
package se.syrenor.itinerary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import no.apollo.itinerary.release.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.ApolloApplication;
import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;
import se.syrenor.itinerary.utils.date.DateFormats;
import se.syrenor.view.storage.contract.PoiContract;
import se.syrenor.view.storage.contract.VoucherContract;
import se.syrenor.view.storage.utils.RowModels.VoucherRow;

@RunWith(RobolectricTestRunner.class)
public class VouchersTest {

    private final ApolloApplication app = (ApolloApplication) RuntimeEnvironment.getApplication();
    private final Destination rhodes = new Gson().fromJson("{\"id\":7,\"name\":\"Rhodes\"}", Destination.class);
    /**
     * now is read once per test instance, so every voucher date in a test shares one base; day is
     * 24 hours in milliseconds.
     */
    private final long now = System.currentTimeMillis(), day = 86400000L;

    @Before
    public void setUp() {
        app.tripModel = new TripModel(new TripSettings());
        app.tripModel.settings.destination = rhodes;
        // Vouchers link to this row through poi_id "11", which is how the detail screen shows the
        // place's name, address and a phone number to dial.
        insert(PoiContract.contentUri, "poi_id", "11", "name", "Taverna", "address", "Harbour 1", "phoneNumber", "555 0100");
    }

    /**
     * Every value is stored with String.valueOf, so 1 becomes "1" and a millisecond end time
     * becomes its digits.
     */
    private long insert(Uri uri, Object... pairs) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            v.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return Long.parseLong(app.getContentResolver().insert(uri, v).getLastPathSegment());
    }

    /**
     * Each voucher started a day ago and belongs to destination 7, matching the Rhodes trip; only
     * its end, type and featured flag vary.
     */
    private long voucher(String name, String type, int featured, long end) {
        return insert(VoucherContract.contentUri, "poi_id", "11", "name", name, "description", name + " offer", "type", type,
                "is_featured", featured, "start", now - day, "end", end, "destination_id", 7, "lat", 36.4, "lon", 28.2);
    }

    private ActivityController<VouchersListActivity> list;

    /**
     * Up to 200 rounds, each a 10 ms sleep plus 50 ms of looper time; the i == 0 clause makes at
     * least one full round, so shown(0) still reads the list.
     */
    private List<String> shown(int count) throws InterruptedException {
        ListView view = list.get().findViewById(R.id.list_view);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 200 && (i == 0 || texts.size() != count); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            texts.clear();
            for (int p = 0; p < view.getAdapter().getCount(); p++) {
                View item = view.getAdapter().getView(p, null, view);
                TextView t = item.findViewById(R.id.text1);
                // Rows without a text1 view are read from their text view instead.
                texts.add((t != null ? t : (TextView) item.findViewById(R.id.text)).getText().toString());
            }
        }
        return texts;
    }

    private List<String> openList(int count) throws InterruptedException {
        list = Robolectric.buildActivity(VouchersListActivity.class,
                VouchersListActivity.createVouchersIntent(app, rhodes)).setup();
        return shown(count);
    }

    @Test
    public void listShowsValidVouchersInSectionsFeaturedFirstThenByEndDate() throws Exception {
        voucher("Late", "restaurant", 0, now + 3 * day);
        voucher("Soon", "restaurant", 0, now + day);
        voucher("Featured", "restaurant", 1, now + 5 * day);
        voucher("Tip", "localTip", 0, now + 2 * day);
        voucher("Expired", "restaurant", 1, now - 1000);
        // Featured comes first despite ending latest; Soon (1 day) precedes Late (3 days); Expired
        // is dropped though featured; Tip forms its own section, giving 6 rows.
        assertEquals(List.of("Restaurants", "Featured", "Soon", "Late", "Local tips", "Tip"), openList(6));
    }

    @Test
    public void detailShowsVoucherAndPlaceAndCallDialsThePlace() {
        long id = voucher("Free drink", "restaurant", 0, now + day);
        VoucherActivity activity = Robolectric.buildActivity(VoucherActivity.class,
                VoucherActivity.createVoucherIntent(app, id)).setup().get();
        DateFormats f = DateFormats.getInstance();
        // The expected date line is the start (a day ago) and end (a day ahead) formatted and
        // joined with " - ".
        String dates = f.format(f.fromMillis(now - day)) + " - " + f.format(f.fromMillis(now + day));
        assertEquals(List.of("Free drink", "Free drink offer", dates, "Taverna", "Harbour 1"), List.of(text(activity, R.id.voucherTitle),
                text(activity, R.id.voucherSubTitle), text(activity, R.id.voucherSubSubTitle), text(activity, R.id.voucherOwner),
                text(activity, R.id.voucherOwnerAdress)));
        activity.findViewById(R.id.call_button).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:555 0100"), dial.getData());
    }

    @Test
    public void consumingMarksTheVoucherAndTakesItOffTheListCancellingLeavesIt() throws Exception {
        long id = voucher("Free drink", "restaurant", 0, now + day);
        // Two rows, a section heading and the voucher, so the voucher is row 1.
        openList(2);
        ListView view = list.get().findViewById(R.id.list_view);
        view.getAdapter().getView(1, null, view).performClick();
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        // The list is paused and stopped while the detail screen is open, then resumed below, as
        // when the user goes back.
        list.pause().stop();
        VoucherActivity activity = Robolectric.buildActivity(VoucherActivity.class, open).setup().get();
        TextView consume = activity.findViewById(R.id.consumeButton);

        consume.performClick();
        // The negative button cancels: the row stays unconsumed and the button stays enabled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new VoucherRow(app, id).consumed);
        assertTrue(consume.isEnabled());

        consume.performClick();
        // The positive button marks the row consumed, disables the button and shows the toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new VoucherRow(app, id).consumed);
        assertFalse(consume.isEnabled());
        assertEquals(app.getString(R.string.voucher_consumed_toast), ShadowToast.getTextOfLatestToast());

        list.start().resume();
        // On return the consumed voucher and its now empty section are gone, so the list settles
        // at zero rows.
        assertEquals(List.of(), shown(0));
    }

    @Test
    public void recreatedScreensKeepTheirRowsAndOneFragment() throws Exception {
        long id = voucher("Free drink", "restaurant", 0, now + day);
        openList(2);
        // Recreation must show the same rows, and a recreated detail screen must hold a single
        // back-stack entry, not a second fragment.
        list.recreate();
        assertEquals(List.of("Restaurants", "Free drink"), shown(2));
        VoucherActivity detail = Robolectric.buildActivity(VoucherActivity.class,
                VoucherActivity.createVoucherIntent(app, id)).setup().recreate().get();
        assertEquals(1, detail.getSupportFragmentManager().getBackStackEntryCount());
    }

    private static String text(VoucherActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
