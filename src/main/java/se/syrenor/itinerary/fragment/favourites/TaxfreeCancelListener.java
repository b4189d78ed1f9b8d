package se.syrenor.itinerary.fragment.favourites;

import android.content.DialogInterface;

/**
 * Listener for cancel click (does nothing)
 * 
 */
final class TaxfreeCancelListener implements DialogInterface.OnClickListener {
	// The dialog of which this is a member
	final TaxfreePickerDialog dialog;

	/**
	 * Listener for cancel click (does nothing)
	 */
	TaxfreeCancelListener(TaxfreePickerDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Nothing to do here, because the negative button closes the dialog by itself.
	 */
	@Override
	public void onClick(DialogInterface dialogInterface, int index) {

	}
}
