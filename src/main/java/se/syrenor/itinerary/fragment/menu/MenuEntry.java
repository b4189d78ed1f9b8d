package se.syrenor.itinerary.fragment.menu;

import no.apollo.itinerary.release.R;

/**
 * The sections of the navigation drawer, in list order.
 */
public enum MenuEntry {
    TRIP(R.string.menu_trip), INSPIRATION(R.string.menu_inspiration), MAP(R.string.menu_map),
    TRIPS(R.string.menu_trips), ABOUT(R.string.menu_about);

    /** The drawer row's text. */
    public final int titleRes;

    MenuEntry(int titleRes) {
        this.titleRes = titleRes;
    }
}
