/*
 * Groups map positions that share one marker. The constructor takes the first position, derives a
 * localized title and a cluster PositionType from its type, and places a synthetic marker at that
 * position's coordinates. Callers add further members to the public items list and then call
 * recomputeCenter to move the marker to their mean, and getRepresentative picks what to draw.
 */
package se.syrenor.itinerary.fragment.cluster;

import android.content.Context;

import java.util.ArrayList;

import no.apollo.itinerary.release.R;

import se.syrenor.dto.position.PositionType;

public final class PositionCluster {
  /**
   * Members of the cluster; the constructor always adds the seed position first.
   */
  public ArrayList<MapPosition> items = new ArrayList<>();
  public MapPosition clusterMarker;

  public PositionCluster(Context context, MapPosition position) {
    // Types with no matching case, such as the cluster types themselves, leave the title empty.
    String title = "";

    switch (position.getType()) {
      case EVENT:
        title = context.getResources().getString(R.string.title_events);
        break;
      case RESTAURANT:
      case RESTAURANT_WITH_VOUCHER:
      case FAVORITE_RESTAURANT:
      case FAVORITE_RESTAURANT_WITH_VOUCHER:
        title = context.getResources().getString(R.string.title_restaurants);
        break;
      case HOTEL:
        title = context.getResources().getString(R.string.hotel_info_title);
        break;
      case VOUCHER:
        title = context.getResources().getString(R.string.dialog_filter_vouchers);
        break;
      case LOCAL_TIP:
      case LOCAL_TIP_WITH_RESTAURANT:
        title = context.getResources().getString(R.string.local_tips_title);
        break;
      case EXCURSION:
        title = context.getResources().getString(R.string.title_excursions);
        break;
      case PICKUP_LOCATION:
        title = context.getResources().getString(R.string.pickup_places);
        break;
    }

    PositionType clusterType;

    // Each item type maps to its cluster counterpart, e.g. FAVORITE_RESTAURANT_WITH_VOUCHER
    // becomes RESTAURANT_CLUSTER; unmatched types fall back to the generic CLUSTER.
    switch (position.getType()) {
      case EVENT:
        clusterType = PositionType.EVENT_CLUSTER;
        break;
      case RESTAURANT:
      case RESTAURANT_WITH_VOUCHER:
      case FAVORITE_RESTAURANT:
      case FAVORITE_RESTAURANT_WITH_VOUCHER:
        clusterType = PositionType.RESTAURANT_CLUSTER;
        break;
      case HOTEL:
        clusterType = PositionType.HOTEL_CLUSTER;
        break;
      case VOUCHER:
        clusterType = PositionType.VOUCHER_CLUSTER;
        break;
      case LOCAL_TIP:
      case LOCAL_TIP_WITH_RESTAURANT:
        clusterType = PositionType.LOCAL_TIP_CLUSTER;
        break;
      case EXCURSION:
        clusterType = PositionType.EXCURSION_CLUSTER;
        break;
      case PICKUP_LOCATION:
        clusterType = PositionType.PICKUP_LOCATION_CLUSTER;
        break;
      default:
        clusterType = PositionType.CLUSTER;
        break;
    }

    // The marker has id -1 and no address, and it starts on the seed position.
    clusterMarker = new MapPosition(title, null, position.getLatitude(), position.getLongitude(), -1, clusterType);

    items.add(position);
  }

  // A single position is shown as itself, several as the cluster marker
  public final MapPosition getRepresentative() {
    return items.size() == 1 ? items.get(0) : clusterMarker;
  }

  /**
   * Sets the marker to the arithmetic mean of the member coordinates, e.g. members at latitude
   * 59.0 and 60.0 give 59.5.
   */
  public final void recomputeCenter() {
    double x, y;
    x = y = 0;

    for (MapPosition pos : items) {
      x += pos.getLatitude();
      y += pos.getLongitude();
    }

    clusterMarker.setLatitude(x / items.size());
    clusterMarker.setLongitude(y / items.size());
  }
}
