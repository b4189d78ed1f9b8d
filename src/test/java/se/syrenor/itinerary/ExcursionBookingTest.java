package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import java.io.File;

import no.apollo.itinerary.release.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import se.syrenor.network.download.DownloadUtils;
import se.syrenor.view.storage.contract.ExcursionContract;

@RunWith(RobolectricTestRunner.class)
public class ExcursionBookingTest extends TripScreenTest {

    long row;

    @Before
    public void excursion() {
        row = insert(ExcursionContract.contentUri, "excursion_id", "301", "name", "Boat trip", "destination_id", "7",
                "bookingUrl", "http://127.0.0.1/book?id=301");
    }

    @Test
    public void bookingChecksPeopleNetworkAndOfflineMapThenOpensTheWebForm() throws Exception {
        ExcursionBookingActivity booking = Robolectric.buildActivity(ExcursionBookingActivity.class,
                ExcursionBookingActivity.newIntent(app, String.valueOf(row), "+4612")).setup().get();
        click(booking, R.id.stepper_minus_button); // the adults' stepper comes first: 1 -> 0
        assertEquals(app.getString(R.string.no_people_dialog_message), click(booking, R.id.book_web_button));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        booking.findViewById(R.id.children_stepper_view).findViewById(R.id.stepper_plus_button).performClick();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(app.getString(R.string.no_network_dialog_message), click(booking, R.id.book_web_button));
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadowOf(connectivity).setActiveNetworkInfo(network);

        File map = DownloadUtils.getMapFile(app, rhodes.getOfflineMapUrl());
        assertTrue(map.getParentFile().mkdirs() | map.createNewFile());
        assertEquals(app.getString(R.string.offline_warning_message), click(booking, R.id.book_web_button));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(booking).getNextStartedActivityForResult().intent;
        assertEquals(ExcursionBookingWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(row, web.getLongExtra("EXCURSION_ROW_ID", 0));
        assertEquals(0, web.getIntExtra("NO_OF_ADULTS", -1));
        assertEquals(1, web.getIntExtra("NO_OF_CHILDREN", -1));

        assertTrue(map.delete());
        click(booking, R.id.book_web_button);
        assertEquals(1, shadowOf(booking).getNextStartedActivityForResult().intent.getIntExtra("NO_OF_CHILDREN", -1));
        assertEquals(2, hits("&ea").stream().filter("Excursions"::equals).count());
    }

    @Test
    public void webFormTracksItsPagesReportsTheCompletionPageAndHandsTheResultBack() {
        ExcursionBookingActivity booking = Robolectric.buildActivity(ExcursionBookingActivity.class,
                ExcursionBookingActivity.newIntent(app, String.valueOf(row), "+4612")).setup().get();
        click(booking, R.id.book_web_button);
        Intent request = shadowOf(booking).getNextStartedActivityForResult().intent;
        ExcursionBookingWebViewActivity form = Robolectric.buildActivity(ExcursionBookingWebViewActivity.class, request)
                .setup().get();
        WebView web = form.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/book?id=301&people1=1&people2=0&people3=0", shadowOf(web).getLastLoadedUrl());

        page(form, "Your details", "http://127.0.0.1/r2.php");
        assertEquals("YOUR DETAILS", form.getTitle().toString());
        assertTrue(hits("&cd").contains("/no/Rhodes/excursions/" + row + "/book/Your details"));
        assertTrue(!hits("&el").contains("Web booking completed"));
        page(form, "Thank you", "http://127.0.0.1/r6.php");
        assertTrue(hits("&el").contains("Web booking completed"));

        shadowOf(form).clickMenuItem(R.id.action_close);
        assertTrue(form.isFinishing());
        shadowOf(booking).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(booking.isFinishing());
        assertEquals(row, shadowOf(booking).getResultIntent().getLongExtra("EXCURSION_ROW_ID", 0));
    }

    /** Plays the web view's part: a page with this title loads and finishes. */
    static void page(ExcursionBookingWebViewActivity form, final String title, String url) {
        WebView view = new WebView(form) {
            @Override
            public String getTitle() {
                return title;
            }
        };
        WebView web = form.findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().onPageStarted(view, url, null);
        assertEquals(android.view.View.GONE, web.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(view, url);
        assertEquals(android.view.View.VISIBLE, web.getVisibility());
    }
}
