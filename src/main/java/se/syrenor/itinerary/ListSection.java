/*
 * Package-private enum of four list section constants, kept in declaration order.
 */
package se.syrenor.itinerary;

enum ListSection {
    LIST, DETAILS, BOOKING, Tag;
}
