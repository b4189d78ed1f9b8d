/*
 * Rescans a list view held by its owner ListViewTracker. When the client is started and in edit
 * mode and both modules are present, it refreshes the view module's registry from the list's
 * collected hierarchy, then scans the list.
 */
package com.optimizely.listeners;

import android.widget.AbsListView;

final class ListUpdateRunnable implements Runnable {
    final ListViewTracker owner;

    ListUpdateRunnable(ListViewTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (owner.client != null && owner.client.isStarted() && owner.client.isEditMode()
                && owner.viewModule != null && owner.editorModule != null) {
            final AbsListView alv = (AbsListView) owner.viewRef.get();
            owner.viewModule.getViews().update(ViewHierarchy.collect(alv));
            ViewHierarchy.scan(alv, owner.client, owner.viewModule, owner.editorModule);
        }
    }
}
