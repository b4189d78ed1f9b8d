/*
 * Wraps a ViewGroup's layout-animation listener. When a layout animation ends on a group that is
 * still displayed, a screenshot goes to the editor bridge before the wrapped listener's end
 * callback runs. Start and repeat callbacks pass straight through.
 */
package com.optimizely.listeners;

import android.view.ViewGroup;
import android.view.animation.Animation;

import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;

import java.lang.ref.WeakReference;

final class LayoutAnimationListener implements Animation.AnimationListener {

    private final Animation.AnimationListener delegate;
    /**
     * Shared across instances, set by the first install call and kept afterwards.
     */
    private static Optimizely editor;
    private final EditorBridge manager;
    /**
     * Held weakly so the listener does not keep the group alive; once the group is collected, the
     * screenshot is skipped.
     */
    private final WeakReference<ViewGroup> groupRef;

    private LayoutAnimationListener(Animation.AnimationListener delegate, ViewGroup group,
            EditorBridge manager) {
        this.delegate = delegate;
        this.manager = manager;
        this.groupRef = new WeakReference<ViewGroup>(group);
    }

    public static void install(ViewGroup group, EditorBridge manager, Optimizely goalHandler) {
        if (editor == null) {
            editor = goalHandler;
        }
        final Animation.AnimationListener existing = group.getLayoutAnimationListener();
        // An existing wrapper is kept, to avoid sending duplicate screenshots.
        if (!(existing instanceof LayoutAnimationListener)) {
            group.setLayoutAnimationListener(new LayoutAnimationListener(existing, group, manager));
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        if (delegate != null) {
            delegate.onAnimationStart(animation);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        final ViewGroup target = groupRef.get();
        final boolean isTree = target != null && ViewHierarchy.isDisplayed(target, editor);

        if (isTree && editor != null && editor.isStarted() && manager != null) {
            manager.sendScreenShotToEditor();
        }
        if (delegate != null) {
            delegate.onAnimationEnd(animation);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        if (delegate != null) {
            delegate.onAnimationRepeat(animation);
        }
    }
}
