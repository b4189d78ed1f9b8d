/*
 * Builds a table once at class load that maps each menu entry's ordinal to a switch case number
 * from 1 to 5; any entry not assigned keeps 0.
 */
package se.syrenor.itinerary;

import se.syrenor.itinerary.fragment.menu.MenuEntry;

/**
 * Maps menu entries to switch indexes.
 */
final class MenuSwitchMap {
    
    static final int[] CASE_BY_ENTRY = new int[MenuEntry.values().length];

    static {
        // Each assignment has its own try, so a NoSuchFieldError for one constant still lets the
        // others be filled.
        try {
            CASE_BY_ENTRY[MenuEntry.TRIP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ENTRY[MenuEntry.INSPIRATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ENTRY[MenuEntry.MAP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ENTRY[MenuEntry.TRIPS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ENTRY[MenuEntry.ABOUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }

}
