package se.syrenor.itinerary.fragment.favourites;

import android.content.DialogInterface;

/**
 * Listener for cancel click (does nothing)
 * 
 */
final class SeatingshopCancelListener implements DialogInterface.OnClickListener {
	// The dialog of which this is a member
	final SeatingshopPickerDialog dialog;

	/**
	 * Listener for cancel click (does nothing)
	 */
	SeatingshopCancelListener(SeatingshopPickerDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Nothing to do here, because the negative button closes the dialog by itself.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int index) {

	}
}
