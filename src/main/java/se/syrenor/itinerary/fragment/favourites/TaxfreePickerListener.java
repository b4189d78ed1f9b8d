package se.syrenor.itinerary.fragment.favourites;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * For click on option in taxfree picker
 * 
 */
final class TaxfreePickerListener implements DialogInterface.OnClickListener {
	// The dialog of which this is a member
	final TaxfreePickerDialog dialog;

	/**
	 * For click on option in taxfree picker
	 */
	TaxfreePickerListener(TaxfreePickerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int index) {
		// index is the clicked item position, which matches taxfrees order; the URL opens in
		// whatever handles ACTION_VIEW.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(dialog.taxfrees.get(index).getUrl()));
		dialog.getActivity().startActivity(browserIntent);
	}
}
