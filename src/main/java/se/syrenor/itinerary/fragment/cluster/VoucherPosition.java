/*
 * Voucher map position; the voucher description is stored in the address slot.
 */
package se.syrenor.itinerary.fragment.cluster;

import se.syrenor.dto.position.PositionType;

public final class VoucherPosition extends MapPosition {

	VoucherPosition(String title, String descr, double latitude, double longitude, long databaseId, PositionType type) {
		super(title, descr, latitude, longitude, databaseId, type);
	}
}
