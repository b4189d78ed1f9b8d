/*
 * Opens the excursion details screen for a tapped list row. It uses the list fragment's
 * destination and the row id that CursorAdapter reports for that position.
 */
package se.syrenor.itinerary.fragment.excursion;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import se.syrenor.itinerary.ExcursionActivity;

final class ExcursionItemClickListener implements AdapterView.OnItemClickListener
{
    final ExcursionListFragment fragment;

    ExcursionItemClickListener(ExcursionListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The id comes from the cursor's _id column. The destination is set in the fragment's
        // onCreateView.
        Intent intent = ExcursionActivity.detailsIntent(fragment.getContext(), fragment.destination, id);
        fragment.startActivity(intent);
    }

}
