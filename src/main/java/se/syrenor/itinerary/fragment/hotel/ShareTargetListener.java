/*
 * Records a tracking event when the user picks an app from the hotel share menu, labelled with the
 * chosen target's component name; it does nothing else with the intent.
 */
package se.syrenor.itinerary.fragment.hotel;

import android.content.Intent;
import android.widget.ShareActionProvider;

final class ShareTargetListener implements ShareActionProvider.OnShareTargetSelectedListener {
    final HotelInfoFragment fragment;

    ShareTargetListener(HotelInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider shareActionProvider, Intent intent) {
        fragment.getTracker().sendEvent("Engagement", "Share", intent.getComponent().toString());
        return false;
    }
}
