package se.syrenor.itinerary.list.item;

/**
 * Types of {@link Item}s.
 */
public enum ItemType {

	/** Date item */
	DATE,

	/** Header item */
	HEADER,

	/** Unspecified hotel item */
	HOTEL_UNSPECIFIED,

	/** Specified hotel item */
	HOTEL_SPECIFIED,

	/** Duration item */
	DURATION,

	/** Contact information item */
	CONTACT,

	/** Generic hotel activity item */
	HOTEL_ACTIVITY,

	/** Clickable text item */
	CLICKABLE_TEXT,

	/** Address item */
	ADDRESS,

	/** Temperature item */
	TEMPERATURE,

	/** "Taxfree" item */
	TAXFREE,

	/** Shop item */
	SEATSHOP,

	/** Voucher item */
	VOUCHER,

	/** Distance item */
	DISTANCE,

	/** Practicality item */
	PRACTICALITY,

	/** Restaurant item */
	RESTAURANT,

	/** Experience item */
	EXPERIENCE,

	/** Excursion promo item */
	EXCURSION_PROMO,

	/** "More about" item */
	MORE_ABOUT,

	/** Generic text item */
	TEXT
}
