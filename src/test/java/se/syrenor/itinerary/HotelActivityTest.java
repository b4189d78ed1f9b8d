package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import no.apollo.itinerary.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import se.syrenor.itinerary.prefs.PreferenceHelper;
import se.syrenor.network.download.DownloadUtils;
import se.syrenor.view.storage.contract.HotelActivityContract;

@RunWith(RobolectricTestRunner.class)
public class HotelActivityTest extends TripScreenTest {

    long yoga() {
        return insert(HotelActivityContract.contentUri, "hotel_activity_id", "91", "name", "Yoga", "destination_id", "7",
                "description", "On the roof.", "price_description", "10 EUR", "bookingUrl", "http://127.0.0.1/ha?people=1&id=91");
    }

    HotelActivityActivity details(long row) {
        return Robolectric.buildActivity(HotelActivityActivity.class, HotelActivityActivity.createIntent(app, rhodes, row))
                .setup().get();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheHotelsActivitiesWithPricesOnlyForWebBookingAndOpensOne() throws Exception {
        long yoga = yoga();
        insert(HotelActivityContract.contentUri, "name", "Elsewhere", "destination_id", "8");
        ActivityController<HotelActivityActivity> screen = Robolectric.buildActivity(HotelActivityActivity.class,
                HotelActivityActivity.listIntent(app, rhodes)).setup();
        ListView list = loadedList(screen.get(), R.id.listView);
        assertEquals("1 Yoga ", list.getCount() + " " + text(list.getChildAt(0), R.id.text1) + " " + text(list.getChildAt(0), R.id.text2));

        PreferenceHelper.setBooleanPref(app, "WEB_BOOKING_ENABLED", true);
        list = loadedList(screen.recreate().get(), R.id.listView);
        assertEquals("1 10 EUR", list.getCount() + " " + text(list.getChildAt(0), R.id.text2));

        shadowOf(list).performItemClick(0);
        assertEquals(yoga, shadowOf(screen.get()).getNextStartedActivity().getLongExtra("HOTEL_ACTIVITY_ROW_ID", 0));
    }

    @Test
    public void detailsStoreTheFavouriteAndBookOnlineOnlyWithWebBooking() {
        long yoga = yoga();
        HotelActivityActivity activity = details(yoga);
        View view = activity.getWindow().getDecorView();
        assertEquals("On the roof.", text(view, R.id.description));
        assertEquals(View.GONE, view.findViewById(R.id.booking_info_view).getVisibility());
        click(activity, R.id.call_button);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:+4612", dial.getAction() + " " + dial.getData());

        click(activity, R.id.favourite_button);
        Cursor row = app.getContentResolver().query(HotelActivityContract.contentUri, null, "_id = " + yoga, null, null);
        row.moveToFirst();
        assertEquals(1, row.getInt(row.getColumnIndex("is_favourite")));
        row.close();

        PreferenceHelper.setBooleanPref(app, "WEB_BOOKING_ENABLED", true);
        activity = details(yoga);
        assertEquals("10 EUR", text(activity.getWindow().getDecorView(), R.id.price_info_view));
        click(activity, R.id.call_button);
        assertEquals("BOOK ACTIVITY", activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.persons_stepper_view).isShown());
    }

    @Test
    public void bookingChecksPeopleNetworkAndOfflineMapThenOpensTheUrlWithThePeople() throws Exception {
        PreferenceHelper.setBooleanPref(app, "WEB_BOOKING_ENABLED", true);
        HotelActivityActivity activity = details(yoga());
        click(activity, R.id.call_button);
        click(activity, R.id.stepper_minus_button);
        assertEquals(app.getString(R.string.no_people_dialog_message), click(activity, R.id.book_web_button));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        click(activity, R.id.stepper_plus_button);
        click(activity, R.id.stepper_plus_button);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.no_network_dialog_message), click(activity, R.id.book_web_button));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(connectivity).setActiveNetworkInfo(network);

        File map = DownloadUtils.getMapFile(app, rhodes.getOfflineMapUrl());
        assertTrue(map.getParentFile().mkdirs() | map.createNewFile());
        assertEquals(app.getString(R.string.offline_warning_message), click(activity, R.id.book_web_button));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/ha?people=2&id=91", shadowOf(activity).getNextStartedActivity().getDataString());

        assertTrue(map.delete());
        click(activity, R.id.book_web_button);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/ha?people=2&id=91", web.getAction() + " " + web.getDataString());
    }
}
