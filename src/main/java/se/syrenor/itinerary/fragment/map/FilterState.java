/*
 * Which of the three marker groups the destination map shows, all visible by default; the copy
 * constructor lets the dialog edit without committing.
 */
package se.syrenor.itinerary.fragment.map;

final class FilterState {
	boolean showRestaurants = true;
	boolean showVouchers = true;
	boolean showLocalTips = true;

	FilterState() {
	}

	FilterState(FilterState other) {
		showRestaurants = other.showRestaurants;
		showVouchers = other.showVouchers;
		showLocalTips = other.showLocalTips;
	}
}
