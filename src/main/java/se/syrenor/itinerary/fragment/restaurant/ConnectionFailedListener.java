/*
 * Keeps a RestaurantFragment reference and adds no methods; RestaurantFragment passes it when it
 * builds its location client.
 */
package se.syrenor.itinerary.fragment.restaurant;

final class ConnectionFailedListener implements com.google.android.gms.common.api.b_2 {

	final RestaurantFragment fragment;

	ConnectionFailedListener(RestaurantFragment fragment) {
		super();
		this.fragment = fragment;
	}

}
