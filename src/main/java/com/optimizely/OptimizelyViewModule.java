package com.optimizely;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import okhttp3.OkHttpClient;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.listeners.e;
import com.optimizely.listeners.h;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of {@link EditorModule} that tracks and alters the host application's views.
 */
public class OptimizelyViewModule implements EditorModule {

	private EditorBridge editorModule;

	/**
	 * The core implementation
	 */
	Optimizely optimizely;

	/**
	 * The application's context.
	 */
	Context context;

	/**
	 * The asset cache (used for local asset preloading).
	 */
	com.optimizely.a.a_2 assets;

	/**
	 * The fonts manager.
	 */
	com.optimizely.k.b_2 fontsManager;

	/**
	 * Manages the Views and Activities in the host application.
	 */
	com.optimizely.i.r views;

	public void setOptimizely(Optimizely optimizely) {
		this.optimizely = optimizely;
	}

	static OptimizelyViewModule sharedInstance = null;

	/**
	 * Manages the optimizely ids set on views.
	 */
	com.optimizely.i.a.a_2 idManager;

	private OptimizelyViewModule(Optimizely optimizely) {
		this.optimizely = optimizely;
		idManager = new com.optimizely.i.a.a_2(optimizely, this);
	}

	OptimizelyViewModule(Context context, Optimizely instance) {
		this(instance);

		this.context = context;
	}

	/**
	 * Get the shared instance of the view module and register it with the
	 * given core instance.
	 *
	 * @param instance The core implementation
	 * @return The shared view module.
	 */
	synchronized static OptimizelyViewModule sharedInstance(Optimizely instance) {
		// Built once through the private constructor, so the shared instance has no context. Later
		// calls only register it on the given core as x.
		if (sharedInstance == null) {
			sharedInstance = new OptimizelyViewModule(instance);
		}
		instance.x = sharedInstance;
		return sharedInstance;
	}

	public void trackViewGoal(String goalId) {
		if (goalId != null) {
			views.d.a(goalId);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void setEditorModule(EditorBridge editorModule) {
		this.editorModule = editorModule;
	}

	/**
	 * Initialize the view module (should occur at startup)
	 *
	 * @param resources Passed on to the asset cache.
	 */
	@Override
	public void initialize(OkHttpClient resources) {
		// Nothing is built unless optimizely.b_3 is set. setEditorModule must run first, because
		// views, assets and the listener capture the editor module here.
		if (optimizely.b_3 != null) {
			this.views = new com.optimizely.i.r(optimizely.b_3, optimizely, this,
					editorModule,
					new e(optimizely, this, editorModule),
					new com.optimizely.i.a_2(this));
			this.assets = new com.optimizely.a.a_2(optimizely, this, editorModule, resources);

			// optimizely.w is the editor module registered by
			// OptimizelyEditorModule.sharedInstance.
			this.fontsManager = new com.optimizely.k.b_2(optimizely, optimizely.w,
					new com.optimizely.k.a_2(optimizely));
		}
	}

	/**
	 * Store the given optimizely id on the view.
	 */
	public void setOptimizelyId(String optimizelyId, View view) {
		if (idManager != null) {
			com.optimizely.i.a.a_2 manager = idManager;
			if (view != null) {
				// The tag holder is created once per view, and later calls only overwrite its id.
				// A null view is ignored.
				if (view.getTag(manager.a) == null) {
					view.setTag(manager.a, new com.optimizely.i.a.b_2((byte) 0));
				}
				((com.optimizely.i.a.b_2) view.getTag(manager.a)).b = optimizelyId;
			}
		}
	}

	public Activity getForegroundActivity() {
		return getViews().j;
	}


	/**
	 * Unregister the activity lifecycle callbacks.
	 */
	@Override
	public void stopViewModule() {
		com.optimizely.i.r host = this.views;
		// Without a foreground activity the lifecycle callbacks stay registered.
		if (host.j != null) {
			android.app.Application application = host.j.getApplication();
			if (application != null) {
				application.unregisterActivityLifecycleCallbacks(host.f);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean isAssetCached(Map asset) {
		com.optimizely.a.a_2 cache = assets;
		// Null maps, or maps missing "url" or "filename", count as cached. Only the filename is
		// checked.
		if (asset != null && asset.containsKey("url") && asset.containsKey("filename")) {
			String filename = (String) asset.get("filename");
			if (!cache.c.contains(filename)) {
				return false;
			}
		}
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public void prepareAssets(Map asset) {
		com.optimizely.a.a_2 cache = assets;
		if (asset != null && asset.containsKey("url") && asset.containsKey("filename")) {
			com.optimizely.a.c_2 assetDownloadTask = null;
			String url = (String) asset.get("url");
			String filename = (String) asset.get("filename");

			// Starts a download only when the filename is not already in the cache set.
			if (!cache.c.contains(filename)) {
				assetDownloadTask = new com.optimizely.a.c_2(cache, null);
				assetDownloadTask.executeOnExecutor(ThreadPools.executor(), url, filename);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void loadGoals(List<OptimizelyGoal> goals, Map<String, OptimizelyExperiment> experiments,
						  Map<String, Set<String>> goalExperiments) {
		this.getIdManager();

		for (OptimizelyGoal goal : goals) {
			Set<String> goalExps = new HashSet<>();
			List<String> expIds = goal.getExperimentIds();
			// Goals lacking experiment IDs or element IDs are left unchanged and get no
			// goalExperiments entry.
			if (expIds != null && goal.getElementIds() != null) {

				// The goal's element IDs are replaced in place. A tap ID that splits into two
				// parts becomes q.a(first) + '@' + second, and any other ID is kept. For view
				// goals, every ID is passed through q.a.
				if (h.MOBILE_TAP.d.equals(goal.getType())) {
					List<String>rewrite = new ArrayList<>(goal.getElementIds().size());
					for (String idx : goal.getElementIds()) {
						String[] comps = com.optimizely.i.a.a_2.b(idx);
						if (comps != null && comps[0] != null && comps[1] != null) {
							idx = com.optimizely.data.DeviceInfo.normalize(comps[0]) + '@' + comps[1];
						}
						rewrite.add(idx);
					}
					goal.setElementIds(rewrite);
				} else if (h.MOBILE_VIEW.d.equals(goal.getType())) {
					List<String>rewrite = new ArrayList<>(goal.getElementIds().size());
					for (String idx : goal.getElementIds()) {
						rewrite.add(com.optimizely.data.DeviceInfo.normalize(idx));
					}
					goal.setElementIds(rewrite);
				}

				// Only experiments present in the map are kept, so a goal may map to an empty set.
				for (String expId : expIds) {
					if (experiments.containsKey(expId)) {
						goalExps.add(expId);
					}
				}
				Long id = goal.getId();
				// The key is the decimal form of the id, for example 42L gives "42". Goals with a
				// null id get no entry.
				if (id != null) {
					goalExperiments.put(Long.toString(id), goalExps);
				}
			}
		}
	}

	public com.optimizely.k.b_2 getFontsManager() {
		return fontsManager;
	}

	public com.optimizely.i.r getViews() {
		return views;
	}

	public com.optimizely.i.a.a_2 getIdManager() {
		return idManager;
	}

	public com.optimizely.a.a_2 getAssets() {
		return assets;
	}
}
