package se.syrenor.itinerary.fragment.map;

/**
 * Must be implemented by the containing activity for implementations of {@link BaseMapFragment} to be able to
 * communicate user actions.
 * 
 */
public interface MapHost {

	public abstract void clearSelection();

	public abstract void showHotel();

	public abstract void showLocalTip(long poiId);

	/**
	 * VoucherItemClickListener passes only positive voucher row ids here.
	 */
	public abstract void showVoucher(long voucherId);

	public abstract void showRestaurant(long poiId);
}
