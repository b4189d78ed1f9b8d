/*
 * Opens the hotel's web page when the more-about button is tapped. The url and the context are
 * fixed when the cell is drawn.
 */
package se.syrenor.itinerary.fragment.hotel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WebsiteClickListener implements View.OnClickListener {
    final HotelAdapter adapter;
    final String url;
    final Context context;

    WebsiteClickListener(HotelAdapter adapter, String url, Context context) {
        this.adapter = adapter;
        this.url = url;
        this.context = context;
    }
    @Override
    public void onClick(View v) {
        // The event is sent first, so it is recorded even when no app can open the url and
        // startActivity throws.
        adapter.tracker.sendEvent("Engagement", "Hotel Read more", null);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
