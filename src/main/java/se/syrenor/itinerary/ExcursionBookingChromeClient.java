/*
 * Chrome client that holds the booking web view activity and receives page load progress updates,
 * but its progress handler has an empty body and takes no action.
 */
package se.syrenor.itinerary;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ExcursionBookingChromeClient extends WebChromeClient {
    final ExcursionBookingWebViewActivity activity;

    ExcursionBookingChromeClient(ExcursionBookingWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
    }
}
