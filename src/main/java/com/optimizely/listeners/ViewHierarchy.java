package com.optimizely.listeners;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;

import com.optimizely.EditorBridge;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.events.EventType;
import com.optimizely.tracking.view.ViewSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Walks the view tree of the foreground activity: finds views, installs the goal and editor
 * listeners on them and describes the tree to the editor.
 */
public final class ViewHierarchy {

    private ViewHierarchy() { }

    /** The top view of the activity's window, or null before it has one. */
    public static View getRootView(Activity activity) {
        Window window = activity.getWindow();
        return window == null ? null : window.getDecorView().getRootView();
    }

    /** The view and all its descendants, parents before children. */
    public static Iterable<View> getChildViews(View view) {
        List<View> views = new ArrayList<>();
        addViews(view, views);
        return views;
    }

    private static void addViews(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                addViews(group.getChildAt(i), views);
            }
        }
    }

    public static boolean isDisplayed(ViewGroup group, Optimizely optimizely) {
        return group.isShown();
    }

    /** Visible views take part in snapshots and the hierarchy sent to the editor. */
    public static boolean shouldInclude(View view, Optimizely optimizely) {
        return view.getVisibility() == View.VISIBLE;
    }

    /** The view's frame in window coordinates. */
    public static Rect getBounds(View view, Optimizely optimizely) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /** The list and its current rows, for OptimizelyHost.update. */
    static Iterable<View> collect(AbsListView list) {
        return getChildViews(list);
    }

    /**
     * Wraps the touch listener of each view a tap goal names (every view in edit mode, where taps
     * go to the editor); in edit mode drawers, layout animations and lists also report changes.
     */
    public static void scan(View root, Optimizely optimizely, OptimizelyViewModule viewModule, EditorBridge editor) {
        ViewSelector selector = viewModule.getIdManager();
        Set<String> tapIds = new HashSet<>();
        for (OptimizelyGoal goal : optimizely.projectManager.getGoals()) {
            if (EventType.MOBILE_TAP.toString().equals(goal.getType()) && goal.getElementIds() != null) {
                tapIds.addAll(goal.getElementIds());
            }
        }
        boolean editMode = optimizely.isEditMode();
        for (View view : getChildViews(root)) {
            String id = selector.getSelector(view);
            if (id != null && (editMode || tapIds.contains(id))) {
                viewModule.getViews().goalHandler.attachTapListener(view, id);
            }
            if (editMode && editor != null) {
                if (view instanceof DrawerLayout) {
                    DrawerListenerWrapper.install((DrawerLayout) view, editor, optimizely);
                }
                if (view instanceof ViewGroup) {
                    LayoutAnimationListener.install((ViewGroup) view, editor, optimizely);
                }
                if (view instanceof AbsListView) {
                    ListViewTracker.install((AbsListView) view, optimizely, viewModule, editor);
                }
            }
        }
    }

    /**
     * Sends the tree under root to the editor as nested {id, className, children} maps, and keeps
     * each sent view in the cache under its selector.
     */
    public static void dispatchHierarchy(View root, Optimizely optimizely, Map<String, View> cache, EditorBridge editor) {
        if (root == null) {
            return;
        }
        Map<String, Object> message = new HashMap<>();
        message.put("action", "viewHierarchy");
        message.put("details", describe(root, optimizely, ((OptimizelyViewModule) optimizely.viewModule).getIdManager(), cache));
        editor.sendMap(message);
    }

    private static Map<String, Object> describe(View view, Optimizely optimizely, ViewSelector selector, Map<String, View> cache) {
        Map<String, Object> node = new HashMap<>();
        String id = selector.getSelector(view);
        if (id != null) {
            node.put("id", id);
            cache.put(id, view);
        }
        node.put("className", selector.getClassName(view));
        List<Object> children = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shouldInclude(group.getChildAt(i), optimizely)) {
                    children.add(describe(group.getChildAt(i), optimizely, selector, cache));
                }
            }
        }
        node.put("children", children);
        return node;
    }
}
