/*
 * Relays a map-button tap to the host activity's listener with the fragment's experience row id,
 * both read at tap time.
 */
package se.syrenor.itinerary.fragment.experience;

import android.view.View;

final class MapClickListener implements View.OnClickListener {
    final ExperienceFragment fragment;

    MapClickListener(ExperienceFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.listener.onMapRequested(fragment.rowId);
    }
}
