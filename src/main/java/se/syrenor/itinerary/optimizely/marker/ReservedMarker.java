/*
 * Empty final class with no members, holding no state or behaviour.
 */
package se.syrenor.itinerary.optimizely.marker;

public final class ReservedMarker {
}
