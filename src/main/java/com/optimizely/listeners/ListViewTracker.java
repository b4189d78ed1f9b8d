/*
 * Watches one list view's adapter. On each data change it posts a ListUpdateRunnable to the list's
 * own message queue, so the rows are handled after the list has laid them out. install keeps at
 * most one tracker per list.
 */
package com.optimizely.listeners;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;

import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches a list's adapter; when its data changes the rows are stored and scanned again once the
 * list has laid them out.
 */
final class ListViewTracker extends DataSetObserver {
    /**
     * Weak keys let a list that has left the screen be garbage collected. The map is static, so
     * the rule of one tracker per list holds across all activities.
     */
    private static final Map<AbsListView, ListViewTracker> tracked = new WeakHashMap<>();

    final Optimizely client;
    final OptimizelyViewModule viewModule;
    final EditorBridge editorModule;
    final WeakReference<View> viewRef;

    private ListViewTracker(AbsListView list, Optimizely client, OptimizelyViewModule viewModule, EditorBridge editorModule) {
        this.client = client;
        this.viewModule = viewModule;
        this.editorModule = editorModule;
        // The adapter holds this observer, so a strong reference here would keep the list alive
        // through its adapter.
        this.viewRef = new WeakReference<View>(list);
    }

    /** Registers one tracker per list and adapter. */
    static void install(AbsListView list, Optimizely client, OptimizelyViewModule viewModule, EditorBridge editorModule) {
        Adapter adapter = list.getAdapter();
        // A list with no adapter is skipped. A list already in the map is also skipped, even if
        // its adapter has since been replaced.
        if (adapter != null && !tracked.containsKey(list)) {
            ListViewTracker tracker = new ListViewTracker(list, client, viewModule, editorModule);
            adapter.registerDataSetObserver(tracker);
            tracked.put(list, tracker);
        }
    }

    @Override
    public void onChanged() {
        View list = viewRef.get();
        // Once the list has been collected, change notifications do nothing.
        if (list != null) {
            list.post(new ListUpdateRunnable(this));
        }
    }
}
