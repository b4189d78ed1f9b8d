package se.syrenor.itinerary.fragment.favourites;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * For click on option in seatingshop picker
 * 
 */
final class SeatingshopPickerListener implements DialogInterface.OnClickListener {
	// The dialog of which this is a member
	final SeatingshopPickerDialog dialog;

	/**
	 * For click on option in seatingshop picker
	 */
	SeatingshopPickerListener(SeatingshopPickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int index) {
		// index is the clicked item position, which matches seatingshops order; the URL opens in
		// whatever handles ACTION_VIEW.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.seatingshops.get(index).getUrl()));
		dialog.getActivity().startActivity(browserIntent);
	}
}
