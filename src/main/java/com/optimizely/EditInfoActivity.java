package com.optimizely;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.optimizely.g.h;
import com.optimizely.g.j;

public class EditInfoActivity extends k_2 {

	/**
	 * The core instance.
	 */
	Optimizely a = Optimizely.getInstance();

	com.optimizely.data.Preferences b;

	/**
	 * The {@link OptimizelyEditorModule} instance.
	 */
	OptimizelyEditorModule c;

	/** {@inheritDoc} */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(h.activity_edit_info);

		// The editor fields are set only when a.l() holds. Otherwise finish() is called but
		// onCreate still runs to the end, so the button handlers check both fields for null.
		if (a.l()) {
			b = com.optimizely.data.PreferencesProvider.getPreferences(this);
			c = (OptimizelyEditorModule) a.w;
		} else {
			finish();
		}

		ActionBar bar = getActionBar();

		if (bar != null) {
			bar.setTitle(j.edit_info_ab_title);
		}

	}

	public void onExitButtonClick(View view) {
		if (b != null && c != null) {
			c.getPreviewManager().c();
		}
	}

	/**
	 * Does nothing unless onCreate found the editor set up.
	 */
	public void onPreviewButtonClick(View view) {
		if (b != null && c != null) {
			a.f = RunMode.PREVIEW;
			a.g_3.a(null,
					new b_2(this, view), false);
		}
	}

}
