/*
 * Toggles whether the hotel activity on the detail screen is a favourite and shows the change in
 * three places. The flag lives in the fragment's favourite field and is flipped first, so every
 * later step reads the new value. Those steps are a centred long toast with bold white text, an
 * update of the is_favourite column through the content resolver, and the icon of the button
 * passed in at construction.
 */
package se.syrenor.itinerary.fragment.hotelactivity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import no.apollo.itinerary.release.R;
import se.syrenor.view.storage.contract.HotelActivityContract;

final class FavouriteClickListener implements View.OnClickListener {
    final HotelActivityFragment fragment;
    final ImageButton button;
    FavouriteClickListener(HotelActivityFragment fragment, ImageButton button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        ContentResolver cr = fragment.getActivity().getContentResolver();

        // Toggle the favorite status
        fragment.favourite = !fragment.favourite;

        // Show favorite action toast

        String toastMessage = fragment.favourite ? fragment.getString(R.string.hotel_activity_favorite_added) :
                fragment.getString(R.string.hotel_activity_favorite_removed);

        // A plain TextView serves as the toast's custom view; the text size 15 is in sp and the 30
        // padding is in pixels.
        TextView tv = new TextView(fragment.getActivity());
        tv.setText(toastMessage);
        tv.setTextSize(15);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundColor(fragment.getResources().getColor(R.color.transparent_header_excursion_bg));
        tv.setTextColor(Color.WHITE);
        tv.setPadding(30, 30, 30, 30);

        Toast toast = new Toast(fragment.getActivity());
        toast.setView(tv);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.show();

        // Update database
        ContentValues values = new ContentValues();
        // The flag is already toggled, so the stored 1 or 0 matches the state the toast announced.
        values.put("is_favourite", fragment.favourite ? 1 : 0);

        // Targets the single item whose id is rowId by appending it as the last segment of the
        // item URI.
        Uri uri = Uri.withAppendedPath(HotelActivityContract.itemUri, String.valueOf(fragment.rowId));
        cr.update(uri, values, null, null);

        // Update UI

        button.setImageResource(fragment.favourite ? R.drawable.ic_favourite_big_active : R.drawable.ic_favourite_big_inactive);
        // Only marking is tracked; removing a favourite sends no event.
        if (fragment.favourite) {
            fragment.getTracker().sendEvent("Engagement", "Mark as favorite", null);
        }
    }
}
