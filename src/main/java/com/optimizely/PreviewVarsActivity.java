/*
 * Lists the variations of one experiment for preview and marks one of them as checked. The
 * experiment is chosen by the id in the launching intent and looked up in the manager's project
 * experiments, and its description becomes the title. Clicks on a variation go to a listener that
 * is given the experiment id.
 */
package com.optimizely;

import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyVariation;
import no.apollo.itinerary.release.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PreviewVarsActivity extends BaseActivity {

    ListView variationList;
    ListAdapter adapter;
    List<OptimizelyVariation> variations;
    Optimizely manager;

    public PreviewVarsActivity() {
        super();
        manager = Optimizely.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_vars);
        variationList = (ListView)findViewById(R.id.list);

        String expId = getIntent().getStringExtra("com.optimizely.EXTRA_EXP_ID");
        String varId = getIntent().getStringExtra("com.optimizely.EXTRA_VAR_ID");

        Map<String,OptimizelyExperiment> experiments = manager.projectManager.experiments;
        variations = new ArrayList<OptimizelyVariation>();

        // Scans for the key equal to the experiment id; if no key matches, the variations stay
        // empty and the title is left unchanged.
        for(Map.Entry<String, OptimizelyExperiment> entry : experiments.entrySet()) {
            if(expId.equals(entry.getKey())) {
                variations.addAll(entry.getValue().getVariations());
                setTitle(entry.getValue().getDescription());
                break;
            }
        }
        // The adapter, the checked item and the click listener are set up only when the layout
        // provides the list view.
        if(variationList!=null) {
            adapter = new PreviewVarsAdapter(this, variations);
            variationList.setAdapter(adapter);
            if(varId!=null) {
                // A variation id that matches no variation leaves every item unchecked.
                for(int i=0; i<variations.size(); i++) {
                    if(varId.equals(variations.get(i).getVariationId())) {
                        variationList.setItemChecked(i, true);
                        break;
                    }
                }
            } else {
                // If missing a variation id, default to checking the first index
                variationList.setItemChecked(0, true);
            }
            variationList.setOnItemClickListener(new PreviewVarsItemClickListener(this, expId));
        }

    }



}
