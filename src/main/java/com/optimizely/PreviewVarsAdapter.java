/*
 * Lists an experiment's variations, one row each, in the order of the given list, and shows each
 * variation's description. Positions map straight to list indexes, and a row's id is the variation
 * id parsed as a long.
 */
package com.optimizely;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.optimizely.JSON.OptimizelyVariation;
import no.apollo.itinerary.release.R;

import java.util.List;

final class PreviewVarsAdapter extends BaseAdapter
{
    private PreviewVarsActivity activity;
    private List<OptimizelyVariation> variations;

    public final Object getItem(int position)
    {
        return getVariation(position);
    }

    PreviewVarsAdapter(PreviewVarsActivity activity, List<OptimizelyVariation> variations)
    {
        this.activity = activity;
        this.variations = variations;
    }

    private OptimizelyVariation getVariation(int position)
    {
        return this.variations.get(position);
    }

    public final int getCount()
    {
        return this.variations.size();
    }

    public final long getItemId(int position)
    {
        // Variation ids must be decimal numbers in long range, or Long.parseLong throws
        // NumberFormatException.
        return Long.parseLong(getVariation(position).getVariationId());
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        // A recycled row is reused as it is; only its text is replaced.
        if (view == null)
            view = LayoutInflater.from(this.activity).inflate(R.layout.row_var, parent, false);
        ((TextView)view.findViewById(android.R.id.text1)).setText(getVariation(position).getDescription());
        return view;
    }
}
