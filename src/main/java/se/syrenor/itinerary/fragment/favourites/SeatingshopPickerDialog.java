package se.syrenor.itinerary.fragment.favourites;

import android.app.AlertDialog;
import android.app.Dialog;

import java.util.ArrayList;

import se.syrenor.dto.seatingshop.Seatingshop;

/**
 * Picker of seatingshops
 * 
 */
public final class SeatingshopPickerDialog extends android.support.v4.app.w {
	// The list of seatingshops
	ArrayList<Seatingshop> seatingshops;

	/**
	 * seatingshops must be set before the dialog is built, or size() fails here.
	 */
	@Override
	public Dialog b() {
		// Create Dialog builder with items
		AlertDialog.Builder builder = new AlertDialog.Builder(g());
		builder.setTitle("Välj flyg");
		// Items keep list order, so the clicked index maps straight back into seatingshops.
		CharSequence[] items = new CharSequence[seatingshops.size()];
		for (int i = 0; i < seatingshops.size(); i++)
			items[i] = seatingshops.get(i).getName();
		builder.setItems(items, new SeatingshopPickerListener(this));
		builder.setNegativeButton("Cancel", new SeatingshopCancelListener(this));

		// Create the dialog and return it
		return builder.create();

	}
}
