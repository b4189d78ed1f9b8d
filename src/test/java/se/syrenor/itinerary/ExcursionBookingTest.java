/*
 * Tests the excursion booking flow. Before each test, an excursion row with a booking URL is
 * inserted and the booking screen opened for it. One test steps the people count and runs the
 * booking through the no-people, no-network and offline-map dialogs, until the web form opens with
 * the counts. The other drives the web form through page loads by calling its WebViewClient by
 * hand, checks the title and tracked page paths, and hands the result back to the booking screen.
 */
package se.syrenor.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import android.webkit.WebView;

import no.apollo.itinerary.release.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.syrenor.view.storage.contract.ExcursionContract;

@RunWith(RobolectricTestRunner.class)
public class ExcursionBookingTest extends TripScreenTest {

    ExcursionBookingActivity booking;

    @Before
    public void excursion() {
        // insert returns the row id, which the screen takes as a string together with the number
        // +4612.
        long row = insert(ExcursionContract.contentUri, "excursion_id", "301", "name", "Boat", "bookingUrl", "http://h/b?id=3");
        booking = Robolectric.buildActivity(ExcursionBookingActivity.class,
                ExcursionBookingActivity.newIntent(app, String.valueOf(row), "+4612")).setup().get();
    }

    @Test
    public void bookingChecksPeopleNetworkAndOfflineMapThenOpensTheWebForm() throws Exception {
        click(booking, R.id.stepper_minus_button); // the adults' stepper comes first: 1 -> 0
        View plus = booking.findViewById(R.id.children_stepper_view).findViewById(R.id.stepper_plus_button);
        assertEquals(Arrays.asList(app.getString(R.string.no_people_dialog_message), app.getString(R.string.no_network_dialog_message),
                app.getString(R.string.offline_warning_message)), bookThroughTheChecks(booking, plus));
        // The web form is started for a result, so the booking screen can get it back later
        // through receiveResult.
        Intent form = shadowOf(booking).getNextStartedActivityForResult().intent;
        assertEquals(ExcursionBookingWebViewActivity.class.getName(), form.getComponent().getClassName());
        // The steppers took adults to 0 and children to 1.
        assertEquals("0 1", form.getIntExtra("NO_OF_ADULTS", -1) + " " + form.getIntExtra("NO_OF_CHILDREN", -1));
        click(booking, R.id.book_web_button);
        // A second click opens the form again with the one child still set.
        assertEquals(1, shadowOf(booking).getNextStartedActivityForResult().intent.getIntExtra("NO_OF_CHILDREN", -1));
    }

    @Test
    public void webFormTracksItsPagesReportsTheCompletionPageAndHandsTheResultBack() {
        click(booking, R.id.book_web_button);
        Intent request = shadowOf(booking).getNextStartedActivityForResult().intent;
        ExcursionBookingWebViewActivity form = Robolectric.buildActivity(ExcursionBookingWebViewActivity.class, request)
                .setup().get();
        WebView web = form.findViewById(R.id.web_view);
        // The default counts 1, 0 and 0 are appended to the URL's existing query as people1 to
        // people3.
        assertEquals("http://h/b?id=3&people1=1&people2=0&people3=0", shadowOf(web).getLastLoadedUrl());

        page(web, "Your details", "http://h/r2.php");
        // The loaded page's title becomes the screen title in upper case.
        assertEquals("YOUR DETAILS", form.getTitle().toString());
        // Each page is tracked under the destination, the excursion row id and the page title.
        assertTrue(hits().contains("/no/Rhodes/excursions/" + request.getLongExtra("EXCURSION_ROW_ID", 0) + "/book/Your details"));
        assertFalse(hits().contains("Web booking completed"));
        // The completion event appears only after this page; after r2.php it had not.
        page(web, "Thank you", "http://h/r6.php");
        assertTrue(hits().contains("Web booking completed"));

        shadowOf(form).clickMenuItem(R.id.action_close);
        assertTrue(form.isFinishing());
        // Robolectric does not pass results between activities by itself, so the form's result
        // code and intent are handed to the booking screen here.
        shadowOf(booking).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(booking.isFinishing());
        // The booking screen returns the excursion row id it received.
        assertEquals(request.getLongExtra("EXCURSION_ROW_ID", 0), shadowOf(booking).getResultIntent().getLongExtra("EXCURSION_ROW_ID", 1));
    }

    /** Plays the web view's part: a page with this title loads and finishes. */
    static void page(WebView web, final String title, String url) {
        // The subclass fixes the title that the client reads from the view it is given.
        WebView view = new WebView(web.getContext()) {
            @Override
            public String getTitle() {
                return title;
            }
        };
        // Calls the client's start and finish callbacks in that order, as a real load would.
        shadowOf(web).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(view, url);
    }
}
