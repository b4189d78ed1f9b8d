/*
 * Lists the kinds of point a Positionable reports from getPositionType; several kinds have a
 * matching _CLUSTER constant, besides the general CLUSTER and OTHER.
 */
package se.syrenor.dto.position;

public enum PositionType {
    RESTAURANT,
    RESTAURANT_WITH_VOUCHER,
    RESTAURANT_CLUSTER,
    FAVORITE_RESTAURANT,
    FAVORITE_RESTAURANT_WITH_VOUCHER,
    HOTEL,
    HOTEL_CLUSTER,
    VOUCHER,
    VOUCHER_CLUSTER,
    EVENT,
    EVENT_CLUSTER,
    LOCAL_TIP,
    LOCAL_TIP_WITH_RESTAURANT,
    LOCAL_TIP_CLUSTER,
    EXCURSION,
    EXCURSION_CLUSTER,
    PICKUP_LOCATION,
    PICKUP_LOCATION_CLUSTER,
    CLUSTER,
    OTHER
}
