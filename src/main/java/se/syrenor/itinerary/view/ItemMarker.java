/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package se.syrenor.itinerary.view;

public interface ItemMarker {
}
