package com.optimizely;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import no.apollo.itinerary.release.R;

public class EditInfoActivity extends BaseActivity {

	/**
	 * The core instance.
	 */
	Optimizely optimizely = Optimizely.getInstance();

	com.optimizely.data.Preferences preferences;

	/**
	 * The {@link OptimizelyEditorModule} instance.
	 */
	OptimizelyEditorModule editorModule;

	/** {@inheritDoc} */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);

		// The editor fields are set only when optimizely.isStarted() holds. Otherwise finish() is
		// called but onCreate still runs to the end, so the button handlers check both fields for null.
		if (optimizely.isStarted()) {
			preferences = com.optimizely.data.PreferencesProvider.getPreferences(this);
			editorModule = (OptimizelyEditorModule) optimizely.editorModule;
		} else {
			finish();
		}

		ActionBar bar = getActionBar();

		if (bar != null) {
			bar.setTitle(R.string.edit_info_ab_title);
		}

	}

	public void onExitButtonClick(View view) {
		if (preferences != null && editorModule != null) {
			editorModule.getPreviewManager().exit();
		}
	}

	/**
	 * Does nothing unless onCreate found the editor set up.
	 */
	public void onPreviewButtonClick(View view) {
		if (preferences != null && editorModule != null) {
			optimizely.mode = RunMode.PREVIEW;
			optimizely.projectManager.load(null,
					new PreviewSettingsCallback(this, view), false);
		}
	}

}
