/*
 * Shows a list dialog of seatingshop names whose picker listener opens the chosen shop's URL and
 * whose cancel button does nothing; seatingshops has to be filled in before onCreateDialog runs,
 * since its size is read there.
 */
package se.syrenor.itinerary.fragment.favourites;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.ArrayList;

import se.syrenor.dto.seatingshop.Seatingshop;

/**
 * Picker of seatingshops
 * 
 */
public final class SeatingshopPickerDialog extends DialogFragment {
	// The list of seatingshops
	ArrayList<Seatingshop> seatingshops;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Create Dialog builder with items
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Välj flyg");
		// Entries keep the list's order, so the index the picker listener receives maps straight
		// back to the same seatingshop.
		CharSequence[] items = new CharSequence[seatingshops.size()];
		for (int i = 0; i < seatingshops.size(); i++)
			items[i] = seatingshops.get(i).getName();
		builder.setItems(items, new SeatingshopPickerListener(this));
		builder.setNegativeButton("Cancel", new SeatingshopCancelListener(this));

		// Create the dialog and return it
		return builder.create();

	}
}
