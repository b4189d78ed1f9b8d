package com.optimizely;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import okhttp3.OkHttpClient;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.assets.AssetCache;
import com.optimizely.assets.AssetDownloadTask;
import com.optimizely.events.EventType;
import com.optimizely.fonts.FontSource;
import com.optimizely.fonts.FontsManager;
import com.optimizely.listeners.GoalHandler;
import com.optimizely.listeners.OptimizelyHost;
import com.optimizely.listeners.ViewEventRegistry;
import com.optimizely.tracking.view.ViewSelector;
import com.optimizely.tracking.view.ViewSelectorTag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of {@link ViewModule} that tracks and alters the host application's views.
 */
public class OptimizelyViewModule implements ViewModule {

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
	AssetCache assets;

	/**
	 * The fonts manager.
	 */
	FontsManager fontsManager;

	/**
	 * Manages the Views and Activities in the host application.
	 */
	OptimizelyHost views;

	public void setOptimizely(Optimizely optimizely) {
		this.optimizely = optimizely;
	}

	static OptimizelyViewModule sharedInstance = null;

	/**
	 * Manages the optimizely ids set on views.
	 */
	ViewSelector idManager;

	private OptimizelyViewModule(Optimizely optimizely) {
		this.optimizely = optimizely;
		idManager = new ViewSelector(optimizely, this);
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
		// calls only register it on the given core as viewModule.
		if (sharedInstance == null) {
			sharedInstance = new OptimizelyViewModule(instance);
		}
		instance.viewModule = sharedInstance;
		return sharedInstance;
	}

	public void trackViewGoal(String goalId) {
		if (goalId != null) {
			views.goalHandler.trackEvent(goalId);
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
	 * @param client Passed on to the asset cache.
	 */
	@Override
	public void initialize(OkHttpClient client) {
		// Nothing is built unless optimizely.context is set. setEditorModule must run first, because
		// views, assets and the listener capture the editor module here.
		if (optimizely.context != null) {
			this.views = new OptimizelyHost(optimizely.context, optimizely, this,
					editorModule,
					new GoalHandler(optimizely, this, editorModule),
					new ViewEventRegistry(this));
			this.assets = new AssetCache(optimizely, this, editorModule, client);

			// optimizely.editorModule is the editor module registered by
			// OptimizelyEditorModule.sharedInstance.
			this.fontsManager = new FontsManager(optimizely, optimizely.editorModule,
					new FontSource(optimizely));
		}
	}

	/**
	 * Store the given optimizely id on the view.
	 */
	public void setOptimizelyId(String optimizelyId, View view) {
		if (idManager != null) {
			ViewSelector manager = idManager;
			if (view != null) {
				// The tag holder is created once per view, and later calls only overwrite its id.
				// A null view is ignored.
				if (view.getTag(manager.tagKey) == null) {
					view.setTag(manager.tagKey, new ViewSelectorTag());
				}
				((ViewSelectorTag) view.getTag(manager.tagKey)).id = optimizelyId;
			}
		}
	}

	public Activity getForegroundActivity() {
		return getViews().currentActivity;
	}


	/**
	 * Unregister the activity lifecycle callbacks.
	 */
	@Override
	public void stopViewModule() {
		OptimizelyHost host = this.views;
		// Without a foreground activity the lifecycle callbacks stay registered.
		if (host.currentActivity != null) {
			android.app.Application application = host.currentActivity.getApplication();
			if (application != null) {
				application.unregisterActivityLifecycleCallbacks(host.lifecycleCallbacks);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean isAssetCached(Map asset) {
		AssetCache cache = assets;
		// Null maps, or maps missing "url" or "filename", count as cached. Only the filename is
		// checked.
		if (asset != null && asset.containsKey("url") && asset.containsKey("filename")) {
			String filename = (String) asset.get("filename");
			if (!cache.cachedFileNames.contains(filename)) {
				return false;
			}
		}
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public void prepareAssets(Map asset) {
		AssetCache cache = assets;
		if (asset != null && asset.containsKey("url") && asset.containsKey("filename")) {
			AssetDownloadTask assetDownloadTask = null;
			String url = (String) asset.get("url");
			String filename = (String) asset.get("filename");

			// Starts a download only when the filename is not already in the cache set.
			if (!cache.cachedFileNames.contains(filename)) {
				assetDownloadTask = new AssetDownloadTask(cache, null);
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
				// parts becomes DeviceInfo.normalize(first) + '@' + second, and any other ID is kept. For view
				// goals, every ID is passed through DeviceInfo.normalize.
				if (EventType.MOBILE_TAP.toString().equals(goal.getType())) {
					List<String>rewrite = new ArrayList<>(goal.getElementIds().size());
					for (String idx : goal.getElementIds()) {
						String[] comps = ViewSelector.splitSelector(idx);
						if (comps != null && comps[0] != null && comps[1] != null) {
							idx = com.optimizely.data.DeviceInfo.normalize(comps[0]) + '@' + comps[1];
						}
						rewrite.add(idx);
					}
					goal.setElementIds(rewrite);
				} else if (EventType.MOBILE_VIEW.toString().equals(goal.getType())) {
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

	public FontsManager getFontsManager() {
		return fontsManager;
	}

	public OptimizelyHost getViews() {
		return views;
	}

	public ViewSelector getIdManager() {
		return idManager;
	}

	public AssetCache getAssets() {
		return assets;
	}
}
