/*
 * Lists the running experiments and lets the user pick a variation for each to preview. onCreate
 * fills experiments and previewSettings from the core instance only once it has started, hands the
 * experiments to PreviewExpsAdapter, and wires item clicks and the reset and done buttons to
 * listeners that receive this activity. Picks return through onActivityResult under request code
 * 100 and update previewSettings in memory before the list is redrawn. The options menu opens the
 * preview log or exits preview through the editor module's preview manager.
 */
package com.optimizely;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.optimizely.JSON.OptimizelyExperiment;
import no.apollo.itinerary.release.R;

import java.util.HashMap;
import java.util.Map;

public class PreviewExpsActivity extends BaseActivity {

	/**
	 * The core instance.
	 */
	Optimizely optimizely = Optimizely.getInstance();

	/**
	 * The editor module for this activity.
	 */
	OptimizelyEditorModule editorModule;

	/**
	 * The experiments to list.
	 */
	Map<String, OptimizelyExperiment> experiments = new HashMap<>();

	com.optimizely.data.Preferences preferences;

	/**
	 * List of experiments.
	 */
	ListView experimentList;

	Button resetButton;

	Button doneButton;

	PreviewExpsAdapter adapter;

	/**
	 * The current set of preview settings.
	 */
	Map<String, String> previewSettings = new HashMap<>();

	View.OnClickListener applyListener = new PreviewExpsApplyListener(
				this);

	View.OnClickListener clearListener = new PreviewExpsClearListener(this);

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setTitle(R.string.act_exp_title);
		}

		// Fields are set only when optimizely.isStarted() holds. Otherwise finish() is called but
		// onCreate continues with experiments as an empty map.
		if (optimizely.isStarted()) {
			// The field now refers to the project manager's own runningExperiments map rather than
			// the empty map from the field initializer.
			experiments = optimizely.projectManager.runningExperiments;
			preferences = com.optimizely.data.PreferencesProvider.getPreferences(this);
			editorModule = (OptimizelyEditorModule) optimizely.editorModule;
			if (editorModule != null) {
				// Replaces the empty map with the persisted settings, parsed from the
				// "com.optimizely.PREVIEW_SETTINGS" preference, which defaults to "{}". With no
				// editor module, the map stays empty.
				this.previewSettings = editorModule.getPreviewSettings();
			}
		} else {
			finish();
		}

		experimentList = (ListView) findViewById(R.id.expList);
		resetButton = (Button) findViewById(R.id.reset);
		doneButton = (Button) findViewById(R.id.done);
		adapter = new PreviewExpsAdapter(this, experiments);

		if (experimentList != null) {
			experimentList.setAdapter(adapter);
		}

		experimentList.setOnItemClickListener(new PreviewExpsItemClickListener(this));

		if (resetButton != null) {
			resetButton.setOnClickListener(clearListener);
		}

		if (doneButton != null) {
			doneButton.setOnClickListener(applyListener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Any other request code, or a cancelled result, is ignored. put overwrites an earlier
		// pick for the same experiment, so returning experiment "5" with variation "7" replaces
		// whatever "5" held. Nothing here persists the change.
		if (resultCode == RESULT_OK && requestCode == 100) {
			this.previewSettings
					.put(data.getStringExtra("com.optimizely.EXTRA_EXP_ID"),
							data.getStringExtra("com.optimizely.EXTRA_VAR_ID")
					);
			if (this.adapter != null) {
				this.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_preview_exps, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Quit works only when the editor module was found in onCreate. Both branches still fall
		// through to the superclass.
		if (item.getItemId() == R.id.activity_log) {
			startActivity(new android.content.Intent(this, PreviewLogActivity.class));
		} else if (item.getItemId() == R.id.quit && this.editorModule != null) {
			this.editorModule.getPreviewManager().exit();
		}
		return super.onOptionsItemSelected(item);
	}
}
