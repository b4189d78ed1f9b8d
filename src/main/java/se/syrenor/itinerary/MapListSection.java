/*
 * Package-private enum of five section constants, including a map section.
 */
package se.syrenor.itinerary;

enum MapListSection {
    LIST, DETAILS, BOOKING, MAP, Tag;
}
