/*
 * Binds each excursion row from the list loader's cursor to a cell showing its name, short time
 * and price, a small image, and a family icon. ExcursionListFragment gives it cursors through
 * swapCursor as loads finish and resets.
 */
package se.syrenor.itinerary.fragment.excursion;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import no.apollo.itinerary.release.R;
import se.syrenor.itinerary.utils.ImageRequest;

public final class ExcursionCellAdapter extends CursorAdapter
{

    public ExcursionCellAdapter(Context context)
    {
        // Starts with no cursor until the loader delivers one. This flags value has neither the
        // auto-requery bit nor the content-observer bit set.
        super(context, null, Integer.MIN_VALUE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent)
    {
        return View.inflate(context, R.layout.cell_excursions, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        TextView
            textView1 = (TextView) view.findViewById(R.id.text1),
            textView2 = (TextView) view.findViewById(R.id.text2),
            textView3 = (TextView) view.findViewById(R.id.text3);
        ImageView
            imageView = (ImageView) view.findViewById(R.id.image),
            familySegmentImageView = (ImageView)view.findViewById(R.id.family_segment_image_view);
        // Columns are looked up by name on every bind, so each cursor from the loader must contain
        // these column names.
        textView1.setText(cursor.getString(cursor.getColumnIndex("name")));
        textView2.setText(cursor.getString(cursor.getColumnIndex("time_description_short")));
        textView3.setText(cursor.getString(cursor.getColumnIndex("short_price_description")));
        String segments = cursor.getString(cursor.getColumnIndex("product_segments"));
        // The icon shows only for a non-null segments string that contains "Family" with that
        // exact case, so "Adults,Family" shows it and a null value hides it.
        familySegmentImageView.setVisibility(segments != null && segments.contains("Family")? View.VISIBLE : View.GONE);
        // Loads the small image into the cell, showing the small placeholder drawable until it
        // arrives.
        ImageRequest.ofApplication(context).load(cursor.getString(cursor.getColumnIndex("image_small")))
                              .placeholder(R.drawable.ic_pic_placeholder_small)
                              .error()
                              .into(imageView);
    }

}
