/*
 * Loads an excursion's booking web page in a WebView, with the numbers of adults, children and
 * infants added to its URL as people1, people2 and people3. The excursion row is looked up from
 * the id in the intent. The web and chrome clients are given this activity, which offers
 * setBookingCompleted and trackBookingPage. The close menu item ends the screen; after a completed
 * booking it returns the destination and row id as a RESULT_CANCELED result with data, which the
 * excursion screens use to go back.
 */
package se.syrenor.itinerary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.destination.Destination;
import se.syrenor.itinerary.base.ApolloApplication;
import se.syrenor.itinerary.base.BaseActivity;
import se.syrenor.itinerary.tracking.Tracker;
import se.syrenor.view.storage.utils.RowModels.ExcursionRow;
import se.syrenor.view.storage.utils.helpers.ExcursionRowFactory;

/**
 * Shows the web form for booking an excursion.
 */
public class ExcursionBookingWebViewActivity extends BaseActivity {

    WebView webView;
    ProgressBar progressBar;
    ExcursionRow excursionRow;
    MenuItem closeMenuItem;
    /**
     * False until setBookingCompleted(true); it decides whether closing returns result data.
     */
    boolean bookingCompleted;
    private String bookingUrl;
    private Destination destination;
    private long excursionRowId;
    private final String formPage = "r6.php";
    private int adults = 0;
    private int children = 0;
    private int infants = 0;

    /**
     * Opens the booking form of one excursion for the given numbers of people.
     */
    public static Intent newIntent(Context context, Destination destination, long excursionRowId,
     int adults, int children, int infants) {
        Intent intent = new Intent(context, ExcursionBookingWebViewActivity.class);
        intent.putExtra("DESTINATION", destination);
        intent.putExtra("EXCURSION_ROW_ID", excursionRowId);
        intent.putExtra("NO_OF_ADULTS", adults);
        intent.putExtra("NO_OF_CHILDREN", children);
        intent.putExtra("NO_OF_INFANTS", infants);
        return intent;
    }

    /**
     * Tracks a page of the booking flow as a screen view under the current destination.
     */
    void trackBookingPage(String page) {
        // The path starts from the trip model's destination name, not the destination in the
        // intent; for row id 42 and page confirm it ends excursions/42/book/confirm.
        Tracker analytics = ((ApolloApplication) getApplication()).tracker;
        Uri.Builder builder = ((ApolloApplication) getApplication()).tracker
         .buildPath(((ApolloApplication) getApplication()).tripModel.settings.destination.getName());
        builder.appendEncodedPath("excursions");
        builder.appendEncodedPath(String.valueOf(excursionRowId));
        builder.appendEncodedPath("book");
        builder.appendEncodedPath(page);
        analytics.sendView(builder);
    }

    /**
     * The close item's title shows the state: Done after a completed booking, Cancel otherwise.
     * Only the completion page is reported.
     */
    void setBookingCompleted(boolean completed) {
        bookingCompleted = completed;
        if (completed) {
            ((ApolloApplication) getApplication()).tracker.sendEvent("Bookings", "Excursions", "Web booking completed");
        }
        // closeMenuItem is set in onCreateOptionsMenu, so this must not run before the menu is
        // created.
        closeMenuItem.setTitle(completed ? "Done" : "Cancel");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bookingCompleted = false;
        setTitle(R.string.book_excursion);

        /**
         * Retrieve data from the intent
         */
        destination = getIntent().getParcelableExtra("DESTINATION");
        excursionRowId = getIntent().getLongExtra("EXCURSION_ROW_ID", -1);
        // Missing counts default to -1 and would be sent as people1=-1 and so on.
        adults = getIntent().getIntExtra("NO_OF_ADULTS", -1);
        children = getIntent().getIntExtra("NO_OF_CHILDREN", -1);
        infants = getIntent().getIntExtra("NO_OF_INFANTS", -1);

        /**
         * Retrieve the url for the booking
         */
        excursionRow = ExcursionRowFactory.createExcursionRow(this, String.valueOf(excursionRowId));
        bookingUrl = excursionRow.bookingUrl;
        // A URL without a query gets ?people1=…, and one that already has a query gets &people1=…;
        // for 2 adults, 1 child and 0 infants the URL ends people1=2&people2=1&people3=0.
        if (!bookingUrl.contains("?")) {
            bookingUrl += "?";
            bookingUrl += "people1=" + adults;
        } else {
            bookingUrl += "&people1=" + adults;
        }
        bookingUrl += "&people2=" + children;
        bookingUrl += "&people3=" + infants;

        setContentView(R.layout.activity_web_view);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new ExcursionBookingWebClient(this));
        webView.setWebChromeClient(new ExcursionBookingChromeClient(this));
        // The page loads while the view is hidden and the progress bar is showing.
        webView.setVisibility(View.GONE);
        webView.loadUrl(bookingUrl);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web_view, menu);
        closeMenuItem = menu.findItem(R.id.action_close);
        // The title before any setBookingCompleted call.
        closeMenuItem.setTitle("Close");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_close:
                // Without a completed booking no result is set, so the caller gets the default
                // RESULT_CANCELED with null data, which ExcursionActivity ignores.
                if (bookingCompleted) {
                    Intent data = new Intent();
                    data.putExtra("DESTINATION", destination);
                    data.putExtra("EXCURSION_ROW_ID", excursionRowId);
                    setResult(RESULT_CANCELED, data);
                }
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page history and leaves the activity only from the first
        // page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
