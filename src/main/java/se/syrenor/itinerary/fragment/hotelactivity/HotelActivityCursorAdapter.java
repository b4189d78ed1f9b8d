/*
 * Binds hotel activity rows from a cursor to list cells that show the name, an optional price text
 * and a small image. The adapter starts without a cursor; HotelActivityListFragment swaps one in
 * when its loader finishes and removes it on reset.
 */
package se.syrenor.itinerary.fragment.hotelactivity;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.prefs.PreferenceHelper;
import se.syrenor.itinerary.utils.ImageRequest;
import se.syrenor.view.storage.utils.RowModels.HotelActivityRow;
import se.syrenor.view.storage.utils.helpers.HotelActivityRowFactory;

public final class HotelActivityCursorAdapter extends CursorAdapter {
    public HotelActivityCursorAdapter(Context context) {
        // Integer.MIN_VALUE sets neither FLAG_AUTO_REQUERY (1) nor FLAG_REGISTER_CONTENT_OBSERVER
        // (2), so the adapter neither requeries nor watches for changes; new data arrives only
        // through swapCursor.
        super(context, null, Integer.MIN_VALUE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return View.inflate(context, R.layout.cell_excursions, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView t1 = (TextView) view.findViewById(R.id.text1);
        TextView t2 = (TextView) view.findViewById(R.id.text2);
        ImageView image = (ImageView) view.findViewById(R.id.image);

        // Extract properties from cursor
        t1.setText(cursor.getString(cursor.getColumnIndex("name")));
        // With web booking enabled, each bound cell builds a full row from its _id just to read
        // the price description; with it disabled the second text is not set.
        if (PreferenceHelper.getBooleanPref(context, "WEB_BOOKING_ENABLED", false)) {
            HotelActivityRow row = HotelActivityRowFactory.createHotelActivityRow(
                    context,
                    cursor.getString(cursor.getColumnIndex("_id")));

            t2.setText(row.priceDescription);
        }

        // Set image
        String imageUri = cursor.getString(cursor.getColumnIndex("image_small"));
        ImageRequest.ofApplication(context)
                    .load(imageUri)
                    .placeholder(R.drawable.ic_pic_placeholder_small)
                    .error()
                    .into(image);
    }
}
