/*
 * Binds rows of an experience cursor to list cells, each showing the row's name, description and
 * small image. A voucher badge appears when the voucher query finds at least one voucher for the
 * row's poi_id at the current time. The adapter starts with no cursor; the owning list fragment
 * supplies one through swapCursor when its loader finishes. newView inflates an empty cell and
 * bindView fills it from the cursor's current row.
 */
package se.syrenor.itinerary.fragment.experience;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import se.syrenor.itinerary.utils.ImageRequest;
import se.syrenor.view.storage.utils.helpers.VoucherQueries;

import no.apollo.itinerary.release.R;

/**
 * Experience list adapter, for showing experiences on a list view.
 * 
 */
public final class ExperienceCursorAdapter extends CursorAdapter {

    /**
     * Creates the adapter without a cursor; one is swapped in once it has been loaded.
     * 
     * @param context the context.
     */
    public ExperienceCursorAdapter(Context context) {
        // Integer.MIN_VALUE sets only the sign bit, so neither the auto-requery bit (1) nor the
        // content-observer bit (2) is set. The adapter does not watch the cursor, and new data
        // reaches it only through swapCursor.
        super(context, null, Integer.MIN_VALUE);
    }
    
    // ---------------------------------------------------------------------------------------------
    // Overrides CursorAdapter
    // ---------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return View.inflate(context, R.layout.cell_experience, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        TextView titleView = (TextView) view.findViewById(R.id.title_view);
        TextView descriptionView = (TextView) view.findViewById(R.id.description_view);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        ImageView hasVoucherView = (ImageView) view.findViewById(R.id.has_voucher);

        // A voucher count query runs for every bound cell with the current instant; the UTC zone
        // does not change the millisecond value, only how the instant would be displayed.
        long currentDate = new DateTime(System.currentTimeMillis(), DateTimeZone.UTC).getMillis();
        // The cursor must contain poi_id, name, description and image_small columns;
        // getColumnIndex returns -1 for a missing one, which getString cannot read.
        String poiId = cursor.getString(cursor.getColumnIndex("poi_id"));
        int numberOfVouchers = VoucherQueries.countVouchers(context, currentDate, poiId);
        
        // With zero vouchers the badge is GONE rather than hidden in place, so it takes no room in
        // the cell.
        if (numberOfVouchers > 0) {
            hasVoucherView.setVisibility(View.VISIBLE);
        } else {
            hasVoucherView.setVisibility(View.GONE);
        }
        
        titleView.setText(cursor.getString(cursor.getColumnIndex("name")));
        descriptionView.setText(cursor.getString(cursor.getColumnIndex("description")));
        String imageUrl = cursor.getString(cursor.getColumnIndex("image_small"));
        ImageRequest.ofApplication(context)
            .load(imageUrl)
            .placeholder(R.drawable.ic_pic_placeholder_small)
            .error()
            .into(imageView);
    }
}
