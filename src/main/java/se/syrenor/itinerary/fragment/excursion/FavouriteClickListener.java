/*
 * Toggles the shown excursion's favourite state when the heart button is tapped. It flips the
 * shared favourite flag on ExcursionFragment, then shows a custom toast, writes the new value to
 * the provider, swaps the button icon, and logs an event. The flag starts as the row's stored
 * value, read in onCreateView.
 */
package se.syrenor.itinerary.fragment.excursion;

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
import se.syrenor.view.storage.contract.ExcursionContract;

final class FavouriteClickListener implements View.OnClickListener
{

    final ExcursionFragment fragment;
    final ImageButton favouriteButton;

    FavouriteClickListener(ExcursionFragment fragment, ImageButton favouriteButton)
    {
        this.fragment = fragment;
        this.favouriteButton = favouriteButton;
    }

    @Override
    public void onClick(View v)
    {
        ContentResolver cr = fragment.getActivity().getContentResolver();
        // Update favourite flag in DB based on current excursion favourite flag
        fragment.favourite = !fragment.favourite;

        String message = fragment.favourite ?
                fragment.getString(R.string.excursion_favorite_added):
                fragment.getString(R.string.excursion_favorite_removed);
        TextView toastView = new TextView(fragment.getActivity());
        toastView.setText(message);
        // Text size 15 is in sp, and the padding of 30 on each side is in pixels.
        toastView.setTextSize(15);
        toastView.setTypeface(null, Typeface.BOLD);
        toastView.setGravity(Gravity.CENTER);
        toastView.setBackgroundColor(fragment.getResources().getColor(R.color.transparent_header_excursion_bg));
        toastView.setTextColor(Color.WHITE);
        toastView.setPadding(30, 30, 30, 30);
        Toast toast = new Toast(fragment.getActivity());
        toast.setView(toastView);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        ContentValues values = new ContentValues();
        // Stored as 1 or 0, written to the item URI formed by appending the excursion id to the
        // contract's item URI.
        values.put("is_favourite", fragment.favourite ? 1 : 0);
        // update in DB
        cr.update(Uri.withAppendedPath(ExcursionContract.itemUri, String.valueOf(fragment.excursionId)),
                  values,
                  null,
                  null);
        // Change button's image based on flag
        favouriteButton.setImageResource(fragment.favourite? R.drawable.ic_favourite_big_active : R.drawable.ic_favourite_big_inactive);
        // Only marking sends an event; unmarking logs nothing.
        if (fragment.favourite)
            fragment.getTracker().sendEvent("Engagement", "Mark as favorite", null);
    }
}
