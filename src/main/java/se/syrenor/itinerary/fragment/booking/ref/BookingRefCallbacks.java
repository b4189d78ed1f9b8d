/*
 * Declares callbacks that receive a loaded trip model and trip settings, and signal that choosing
 * was requested.
 */
package se.syrenor.itinerary.fragment.booking.ref;

import se.syrenor.itinerary.model.TripModel;
import se.syrenor.itinerary.model.TripSettings;

public interface BookingRefCallbacks {
    void onModelLoaded(TripModel model);

    void onSettingsLoaded(TripSettings settings);

    void onChooseRequested();
}
