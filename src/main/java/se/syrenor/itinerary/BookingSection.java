/*
 * Package-private enum of four section constants, kept in declaration order.
 */
package se.syrenor.itinerary;

enum BookingSection {
    LIST, DETAILS, BOOKING, Tag;
}
