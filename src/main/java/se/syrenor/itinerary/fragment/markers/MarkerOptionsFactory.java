/*
 * Turns map items into Google Maps marker options by choosing an icon for each location type.
 * createMarkerOptions works from a Positionable and uses a fixed drawable in every case, including
 * the restaurant cluster. createMarkerOptionsFromItem works from a clustered MapPosition, and for
 * its four cluster types it draws the cluster's weight onto the pin through ClusterIconFactory.
 * Both then copy the position, the icon and two text values into a new MarkerOptions.
 */
package se.syrenor.itinerary.fragment.markers;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.position.PositionType;
import se.syrenor.dto.position.Positionable;
import se.syrenor.itinerary.fragment.cluster.MapPosition;

/**
 * Creates map marker options for various location types
 */

public final class MarkerOptionsFactory {

    /**
     * Creates {@link MarkerOptions} object for item on a map
     *
     * @param positionable Position item
     */

    public static MarkerOptions createMarkerOptions(final Positionable positionable) {
        LatLng position = new LatLng(positionable.getLat(), positionable.getLon());
        // Stays null for any type that has no case below.
        BitmapDescriptor icon = null;

        switch (positionable.getPositionType()) {
            // Each case maps one type to one drawable; OTHER falls back to the default map marker.
            case RESTAURANT:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.restaurant_pin);
                break;
            // Here the cluster pin is used as it is, with no count drawn on it.
            case RESTAURANT_CLUSTER:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.restaurant_pin_cluster);
                break;
            case FAVORITE_RESTAURANT:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.restaurant_pin_favorite);
                break;
            case RESTAURANT_WITH_VOUCHER:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.restaurant_voucher_pin);
                break;
            case FAVORITE_RESTAURANT_WITH_VOUCHER:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.restaurant_voucher_pin_favorite);
                break;
            case HOTEL:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.hotel_pin);
                break;
            case VOUCHER:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.voucher_pin);
                break;
            case LOCAL_TIP:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.local_tip_pin);
                break;
            case LOCAL_TIP_WITH_RESTAURANT:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.local_tip_voucher_pin);
                break;
            case PICKUP_LOCATION:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.pick_up_pin_green);
                break;
            case OTHER:
                icon = BitmapDescriptorFactory.defaultMarker();
                break;
        }

        final MarkerOptions result = new MarkerOptions();
        // The values are written straight into the options object's fields; the two texts come
        // from getTitle and getSnippet.
        result.b = position;
        result.e = icon;
        result.c = positionable.getTitle();
        result.d = positionable.getSnippet();

        return result;
    }

    /**
     * Creates {@link MarkerOptions} object for a cluster item. Translates clusters into bitmap icons containing information on number of items in
     * cluster
     *
     * @param item Cluster item
     */

    public static MarkerOptions createMarkerOptionsFromItem(Context context, final MapPosition item) {
        LatLng position = new LatLng(item.getLatitude(), item.getLongitude());
        BitmapDescriptor icon = null;

        switch (item.getType()) {
            case RESTAURANT:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.restaurant_pin);
                break;
            case RESTAURANT_CLUSTER:
                // Builds a new bitmap on each call. The drawable is decoded into a mutable
                // ARGB_8888 copy, and the weight is drawn in white bold text centred at three
                // quarters of the width, near the top quarter. Text size is 11 scaled by density
                // and rounded, so at density 2.0 it is (int)(22 + 0.5) = 22 pixels. A weight of 12
                // is drawn as "12".
                icon = BitmapDescriptorFactory.fromBitmap(ClusterIconFactory.createClusterBitmap(R.drawable.restaurant_pin_cluster, String.valueOf(item.getWeight()), context));
                break;
            case FAVORITE_RESTAURANT:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.restaurant_pin_favorite);
                break;
            case RESTAURANT_WITH_VOUCHER:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.restaurant_voucher_pin);
                break;
            case FAVORITE_RESTAURANT_WITH_VOUCHER:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.restaurant_voucher_pin_favorite);
                break;
            case HOTEL:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.hotel_pin);
                break;
            case VOUCHER:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.voucher_pin);
                break;
            case LOCAL_TIP:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.local_tip_pin);
                break;
            case LOCAL_TIP_WITH_RESTAURANT:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.local_tip_voucher_pin);
                break;
            case PICKUP_LOCATION:
                icon = BitmapDescriptorFactory.fromResource(R.drawable.pick_up_pin_green);
                break;
            case OTHER:
                icon = BitmapDescriptorFactory.defaultMarker();
                break;
            // The Positionable-based method has no cases for these three cluster types.
            case VOUCHER_CLUSTER:
                icon = BitmapDescriptorFactory.fromBitmap(ClusterIconFactory.createClusterBitmap(R.drawable.voucher_pin_cluster, String.valueOf(item.getWeight()), context));
                break;
            case LOCAL_TIP_CLUSTER:
                icon = BitmapDescriptorFactory.fromBitmap(ClusterIconFactory.createClusterBitmap(R.drawable.local_tip_pin_cluster, String.valueOf(item.getWeight()), context));
                break;
            case PICKUP_LOCATION_CLUSTER:
                icon = BitmapDescriptorFactory.fromBitmap(ClusterIconFactory.createClusterBitmap(R.drawable.pick_up_pin_green_cluster, String.valueOf(item.getWeight()), context));
                break;
        }

        final MarkerOptions result = new MarkerOptions();
        result.b = position;
        result.e = icon;
        // Unlike createMarkerOptions, the two texts come from the item's name and address.
        result.c = item.getName();
        result.d = item.getAddress();

        return result;
    }
}
