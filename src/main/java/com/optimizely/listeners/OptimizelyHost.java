package com.optimizely.listeners;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.tracking.view.ViewSelector;

import java.util.HashMap;
import java.util.Map;

/**
 * The view module's hold on the app: the foreground activity and its root view, the lifecycle
 * callbacks it registers with the application, and the goal handler for the activity's views.
 */
public final class OptimizelyHost {
    public final Optimizely optimizely;
    public final OptimizelyViewModule viewModule;
    public final EditorBridge editorBridge;
    public final GoalHandler goalHandler;
    final ViewEventRegistry eventRegistry;
    final ViewSelector viewSelector;
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    public Activity currentActivity;
    View rootView;
    /** The foreground activity's views by selector. */
    final Map<String, View> hierarchyCache = new HashMap<>();

    public OptimizelyHost(Context context, Optimizely optimizely, OptimizelyViewModule viewModule,
            EditorBridge editorBridge, GoalHandler goalHandler, ViewEventRegistry eventRegistry) {
        this.optimizely = optimizely;
        this.viewModule = viewModule;
        this.editorBridge = editorBridge;
        this.goalHandler = goalHandler;
        this.eventRegistry = eventRegistry;
        this.viewSelector = viewModule.getIdManager();
        this.lifecycleCallbacks = new OptimizelyLifecycleCallbacks(this);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /** Forgets the views of the previous activity. */
    void resetState() {
        rootView = null;
        hierarchyCache.clear();
    }

    /**
     * Takes the activity's root view, hooks the goals onto its views and counts the view goal of
     * the screen, whose goals name it by its activity.
     */
    void prepareForActivity(Activity activity) {
        rootView = ViewHierarchy.getRootView(activity);
        if (rootView != null) {
            update(ViewHierarchy.getChildViews(rootView));
            ViewHierarchy.scan(rootView, optimizely, viewModule, editorBridge);
        }
        goalHandler.trackEvent(viewSelector.getClassName(activity));
    }

    /** Stores the given views under their selectors. */
    void update(Iterable<View> views) {
        for (View view : views) {
            String id = viewSelector.getSelector(view);
            if (id != null) {
                hierarchyCache.put(id, view);
            }
        }
    }
}
