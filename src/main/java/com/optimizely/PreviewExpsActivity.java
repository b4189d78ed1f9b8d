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
	Optimizely a = Optimizely.getInstance();

	/**
	 * The editor module for this activity.
	 */
	OptimizelyEditorModule b;

	/**
	 * The experiments to list.
	 */
	Map<String, OptimizelyExperiment> c = new HashMap<>();

	com.optimizely.data.Preferences g_3;

	/**
	 * List of experiments.
	 */
	ListView d;

	Button h_3;

	Button i_3;

	PreviewExpsAdapter e;

	/**
	 * The current set of preview settings.
	 */
	Map<String, String> f = new HashMap<>();

	View.OnClickListener j_3 = new PreviewExpsApplyListener(
				this);

	View.OnClickListener k = new PreviewExpsClearListener(this);

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview);
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setTitle(R.string.act_exp_title);
		}

		// Fields are set only when a.isStarted() holds. Otherwise finish() is called but onCreate
		// continues with c as an empty map.
		if (a.isStarted()) {
			c = a.projectManager.runningExperiments;
			g_3 = com.optimizely.data.PreferencesProvider.getPreferences(this);
			b = (OptimizelyEditorModule) a.editorModule;
			if (b != null) {
				// Starts from the persisted settings; results from onActivityResult are added to
				// this map.
				this.f = b.getPreviewSettings();
			}
		} else {
			finish();
		}

		d = (ListView) findViewById(R.id.expList);
		h_3 = (Button) findViewById(R.id.reset);
		i_3 = (Button) findViewById(R.id.done);
		e = new PreviewExpsAdapter(this, c);

		if (d != null) {
			d.setAdapter(e);
		}

		d.setOnItemClickListener(new PreviewExpsItemClickListener(this));

		if (h_3 != null) {
			h_3.setOnClickListener(k);
		}

		if (i_3 != null) {
			i_3.setOnClickListener(j_3);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Request code 100 must match the one used to launch the variation picker. A later result
		// for the same experiment replaces the earlier one.
		if (resultCode == RESULT_OK && requestCode == 100) {
			this.f
					.put(data.getStringExtra("com.optimizely.EXTRA_EXP_ID"),
							data.getStringExtra("com.optimizely.EXTRA_VAR_ID")
					);
			if (this.e != null) {
				this.e.notifyDataSetChanged();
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
		if (item.getItemId() == R.id.activity_log) {
			startActivity(new android.content.Intent(this, PreviewLogActivity.class));
		} else if (item.getItemId() == R.id.quit && this.b != null) {
			this.b.getPreviewManager().exit();
		}
		return super.onOptionsItemSelected(item);
	}
}
