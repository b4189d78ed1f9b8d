/*
 * Shows cursor rows as two-line list cells: a cell layout is inflated only for a new view, and
 * every bind fills its title and subtitle from the current cursor row.
 */
package se.syrenor.itinerary.fragment.map;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import no.apollo.itinerary.release.R;

public final class VoucherListAdapter extends android.support.v4.widget.CursorAdapter {
	
	public VoucherListAdapter(Context context, Cursor cursor) {
		super(context, cursor);
	}
	
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		return View.inflate(context, R.layout.cell_voucherlist, null);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView description = (TextView) view.findViewById(R.id.subtitle);
		// Columns are looked up by name on every bind, so the cursor must contain name and
		// description columns; a missing one yields index -1.
		title.setText(cursor.getString(cursor.getColumnIndex("name")));
		description.setText(cursor.getString(cursor.getColumnIndex("description")));
	}
}
