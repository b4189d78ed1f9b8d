/*
 * Web client for the booking web view. It stops navigation to URLs that contain a fixed host
 * fragment. On a load error it shows a dialog whose action finishes the activity. While a page
 * loads it shows the activity's progress bar in place of the web view. On finish it passes the
 * page title to the activity for its title bar and tracking, and flags the booking as completed
 * when the URL contains a fixed page name.
 */
package se.syrenor.itinerary;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import se.syrenor.itinerary.utils.dialog.ActionCallback;
import se.syrenor.itinerary.utils.dialog.DialogUtils;

final class ExcursionBookingWebClient extends WebViewClient {
    final ExcursionBookingWebViewActivity activity;

    ExcursionBookingWebClient(ExcursionBookingWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean returnValue = false;
        // Returning true tells the WebView the app handled the URL, so that page is not loaded;
        // every other URL loads normally.
        if (url.contains("www.apollo")) 
        {
            view.stopLoading();
            returnValue = true;
        }
        
        return returnValue;
    }
    
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        ActionCallback actionCallback = new ExcursionBookingCloseCallback(this);
        DialogUtils.showMessageWithCallback(view.getContext(), "Error", description, actionCallback);
    }
    
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.webView.setVisibility(View.GONE);
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.setTitle(view.getTitle());
        activity.trackBookingPage(view.getTitle());
        // This is evaluated again on every finished page, so a later page without the name sets
        // the flag back to false.
        activity.setBookingCompleted(url.contains("r6.php"));
        activity.progressBar.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE); 
    }
}
