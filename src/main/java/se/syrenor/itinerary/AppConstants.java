/*
 * Declares an empty final class that holds no members.
 */
package se.syrenor.itinerary;

public final class AppConstants {
}
