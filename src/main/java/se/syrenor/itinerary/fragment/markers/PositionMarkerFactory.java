package se.syrenor.itinerary.fragment.markers;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import se.syrenor.dto.position.Positionable;

/**
 * Generates camera updates for {@link Positionable} objects
 */

public final class PositionMarkerFactory {

    /**
     * Creates a map update object that will center the camera on the target point.
     *
     * @param positionable The position object to translate to a map update
     */

    public static CameraUpdate createCameraUpdate(final Positionable positionable) {
        // Only the centre changes; zoom, tilt and bearing stay as they are.
        final LatLng latLng = new LatLng(positionable.getLat(), positionable.getLon());

        return CameraUpdateFactory.newLatLng(latLng);
    }
}
