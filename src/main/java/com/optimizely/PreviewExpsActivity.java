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
import com.optimizely.g.g;
import com.optimizely.g.h;
import com.optimizely.g.i;
import com.optimizely.g.j;

import java.util.HashMap;
import java.util.Map;

public class PreviewExpsActivity extends k_2 {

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

	o e;

	/**
	 * The current set of preview settings.
	 */
	Map<String, String> f = new HashMap<>();

	View.OnClickListener j_3 = new m(
				this);

	View.OnClickListener k = new n(this);

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(h.activity_preview);
		ActionBar bar = getActionBar();
		if (bar != null) {
			bar.setTitle(j.act_exp_title);
		}

		// Fields are set only when a.l() holds. Otherwise finish() is called but onCreate
		// continues with c as an empty map.
		if (a.l()) {
			c = a.g_3.c;
			g_3 = com.optimizely.data.PreferencesProvider.getPreferences(this);
			b = (OptimizelyEditorModule) a.w;
			if (b != null) {
				// Starts from the persisted settings; results from onActivityResult are added to
				// this map.
				this.f = b.getPreviewSettings();
			}
		} else {
			finish();
		}

		d = (ListView) findViewById(g.expList);
		h_3 = (Button) findViewById(g.reset);
		i_3 = (Button) findViewById(g.done);
		e = new o(this, c);

		if (d != null) {
			d.setAdapter(e);
		}

		d.setOnItemClickListener(new l_2(this));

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
		getMenuInflater().inflate(i.menu_preview_exps, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == g.activity_log) {
			startActivity(new android.content.Intent(this, PreviewLogActivity.class));
		} else if (item.getItemId() == g.quit && this.b != null) {
			this.b.getPreviewManager().c();
		}
		return super.onOptionsItemSelected(item);
	}
}
