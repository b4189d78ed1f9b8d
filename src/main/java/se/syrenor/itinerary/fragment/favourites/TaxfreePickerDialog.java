package se.syrenor.itinerary.fragment.favourites;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

import se.syrenor.dto.taxfree.Taxfree;

/**
 * Picker of taxfreeshops
 * 
 */
public final class TaxfreePickerDialog extends DialogFragment {
	// The list of taxfreeshops
	ArrayList<Taxfree> taxfrees;

	/**
	 * taxfrees must be set before the dialog is built, or size() fails here.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Create Dialog builder with items
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Välj flyg");
		// Items keep list order, so the clicked index maps straight back into taxfrees.
		CharSequence[] items = new CharSequence[taxfrees.size()];
		for (int i = 0; i < taxfrees.size(); i++)
			items[i] = taxfrees.get(i).getName();
		builder.setItems(items, new TaxfreePickerListener(this));
		builder.setNegativeButton("Cancel", new TaxfreeCancelListener(this));

		// Create the dialog and return it
		return builder.create();

	}
}
