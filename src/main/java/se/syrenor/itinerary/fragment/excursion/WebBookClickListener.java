/*
 * Hands the whole excursion row to the host to start a web booking. This button is wired only for
 * excursions that have a booking URL.
 */
package se.syrenor.itinerary.fragment.excursion;

import android.view.View;

final class WebBookClickListener implements View.OnClickListener
{
    final ExcursionFragment fragment;

    WebBookClickListener(ExcursionFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.listener.bookExcursion(fragment.excursion);
    }
}
