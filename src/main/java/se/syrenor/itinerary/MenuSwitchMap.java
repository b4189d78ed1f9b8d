package se.syrenor.itinerary;

import se.syrenor.itinerary.fragment.menu.MenuEntry;

/**
 * Maps menu entries to switch indexes.
 */
final class MenuSwitchMap {
    
    /**
     * Sized by MenuEntry.values() so every ordinal has a slot. Entries not set below stay 0.
     */
    static final int[] $SwitchMap$se$apollo$itinerary$fragment$menu$MenuEntry = new int[MenuEntry.values().length];

    static {
        // Each entry is guarded on its own, so a missing MenuEntry constant leaves only its slot
        // at 0 instead of failing class initialisation.
        try {
            $SwitchMap$se$apollo$itinerary$fragment$menu$MenuEntry[MenuEntry.TRIP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$se$apollo$itinerary$fragment$menu$MenuEntry[MenuEntry.INSPIRATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$se$apollo$itinerary$fragment$menu$MenuEntry[MenuEntry.MAP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$se$apollo$itinerary$fragment$menu$MenuEntry[MenuEntry.TRIPS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$se$apollo$itinerary$fragment$menu$MenuEntry[MenuEntry.ABOUT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }

}
