/*
 * Feeds a list view with one two-line row per experiment, ordered by experiment description. The
 * constructor builds a sorted map from the experiment map, and each position is resolved through
 * that map's value order back to an experiment. getView then reads the owning activity's preview
 * settings, which map experiment id to variation id, to label the selected variation.
 */
package com.optimizely;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyVariation;
import no.apollo.itinerary.release.R;

import java.util.Map;
import java.util.TreeMap;

final class PreviewExpsAdapter extends BaseAdapter
{
    private PreviewExpsActivity activity;
    // Experiment ids keyed by experiment description and id, so sorted by description
    Map<String, String> idsByDescription;
    private Map<String, OptimizelyExperiment> experiments;

    PreviewExpsAdapter(PreviewExpsActivity activity, Map<String, OptimizelyExperiment> experiments)
    {
        // The TreeMap is keyed by description, then id after a '\0' that sorts before any text,
        // so experiments with the same description each keep a row.
        this.idsByDescription = new TreeMap();
        this.activity = activity;
        this.experiments = experiments;
        // Each experiment map key is stored as the row's id. For description "B" under key "7" and
        // description "A" under key "9", position 0 resolves to "9".
        for (Map.Entry<String, OptimizelyExperiment> entry : this.experiments.entrySet())
            this.idsByDescription.put(entry.getValue().getDescription() + '\0' + entry.getKey(), entry.getKey());
    }

    private OptimizelyExperiment getExperiment(int position)
    {
        // Copies the sorted ids to an array on every call, so each lookup is linear in the number
        // of experiments. The position must be below getCount or the array index throws.
        String id = this.idsByDescription.values().toArray(new String[this.idsByDescription.size()])[position];
        return this.experiments.get(id);
    }

    public final int getCount()
    {
        return this.experiments.size();
    }

    public final Object getItem(int position)
    {
        return getExperiment(position);
    }

    public final long getItemId(int position)
    {
        // Ids must be decimal numbers in long range, because Long.parseLong throws
        // NumberFormatException otherwise.
        return Long.parseLong(this.idsByDescription.values().toArray(new String[this.idsByDescription.size()])[position]);
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        if (view == null)
            view = LayoutInflater.from(this.activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        OptimizelyExperiment experiment = getExperiment(position);
        TextView titleView = (TextView)view.findViewById(android.R.id.text1);
        titleView.setText(experiment.getDescription());
        TextView variationView = (TextView)view.findViewById(android.R.id.text2);
        String experimentId = experiment.getExperimentId();
        String selectedVariationId = this.activity.previewSettings.get(experimentId);
        // The label falls back to the original-variation string when the chosen id matches no
        // variation of this experiment.
        String label = this.activity.getString(R.string.original_var_label);
        if (selectedVariationId != null)
        {
            for (int i = 0; i < experiment.getVariations().size(); i++)
            {
                OptimizelyVariation variation = experiment.getVariations().get(i);
                if (selectedVariationId.equals(variation.getVariationId()))
                {
                    label = variation.getDescription();
                    break;
                }
            }
        }
        else if (experiment.getVariations().size() > 0)
        {
            // With nothing chosen, the first variation's description is shown. An experiment with
            // no variations keeps the original label.
            label = experiment.getVariations().get(0).getDescription();
        }
        variationView.setText(label);
        return view;
    }
}
