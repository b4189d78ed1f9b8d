/*
 * Wraps a DrawerLayout's current drawer listener so that each drawer open and close sends a
 * screenshot through the editor bridge. The wrapped listener gets slide, open, close and state
 * callbacks only when their value changes. install finds the listener field once by reflection and
 * caches it, along with the logging client, in statics shared by all instances. It then replaces
 * the layout's listener with a wrapper unless one is already there.
 */
package com.optimizely.listeners;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.optimizely.EditorBridge;
import com.optimizely.Optimizely;

import java.lang.reflect.Field;

class DrawerListenerWrapper implements DrawerLayout.DrawerListener {

    private final DrawerLayout.DrawerListener delegate;
    private final EditorBridge manager;
    /**
     * Last forwarded values start at 0, false and 0, so a first slide to offset 0 or a first state
     * change to 0 is not forwarded.
     */
    private float lastOffset;
    private boolean opened;
    private int lastState;

    private static Field drawerListenerField;
    private static Optimizely editor;

    private DrawerListenerWrapper(DrawerLayout.DrawerListener delegate, EditorBridge manager) {
        this.delegate = delegate;
        this.manager = manager;
    }

    public static void install(DrawerLayout group, EditorBridge manager, Optimizely goalHandler) {
        // Only the first client passed in is kept; later installs still log through it.
        if (editor == null) {
            editor = goalHandler;
        }
        if (drawerListenerField == null) {
            try {
                final Field[] fields = DrawerLayout.class.getDeclaredFields();
                if (fields != null) {
                    // Takes the first declared field whose type is exactly DrawerListener. If none
                    // matches, install returns without wrapping and searches again on the next
                    // call.
                    for (final Field field : fields) {
                        if (field.getType() == DrawerLayout.DrawerListener.class) {
                            drawerListenerField = field;
                            break;
                        }
                    }
                }
                if (drawerListenerField == null) {
                    return;
                }
                drawerListenerField.setAccessible(true);
            } catch (Exception e) {
                editor.logAt(true, "OptimizelyDrawerListener",
                        "Failure in finding DrawerListener for view {%s} ",
                        new Object[]{group});
                return;
            }
        }

        final DrawerLayout.DrawerListener existing = findDrawerListener(group);
        if (!(existing instanceof DrawerListenerWrapper)) {
            group.setDrawerListener(new DrawerListenerWrapper(existing, manager));
        }
    }

    private static DrawerLayout.DrawerListener findDrawerListener(DrawerLayout group) {
        DrawerLayout.DrawerListener listener = null;
        try {
            // Relies on install having set the field. A reflection failure is logged when a client
            // is known and yields null.
            assert drawerListenerField != null;
            listener = (DrawerLayout.DrawerListener) drawerListenerField.get(group);
        } catch (Exception e) {
            if (editor != null) {
                editor.logAt(true, "OptimizelyDrawerListener",
                        "Failure in finding DrawerListener for view {%s} ",
                        new Object[]{group});
            }
        }
        return listener;
    }

    @Override
    public final void onDrawerSlide(View view, float v) {
        if (delegate != null && v != lastOffset) {
            lastOffset = v;
            delegate.onDrawerSlide(view, v);
        }
    }

    @Override
    public final void onDrawerOpened(View view) {
        // The screenshot is sent whether or not a wrapped listener exists.
        if (editor != null && editor.isStarted() && manager != null) {
            manager.sendScreenShotToEditor();
        }
        // The opened flag makes open and close alternate for the delegate, so a second open with
        // no close in between is dropped.
        if (delegate != null && !opened) {
            opened = true;
            delegate.onDrawerOpened(view);
        }
    }

    @Override
    public final void onDrawerClosed(View view) {
        if (editor != null && editor.isStarted() && manager != null) {
            manager.sendScreenShotToEditor();
        }
        if (delegate != null && opened) {
            opened = false;
            delegate.onDrawerClosed(view);
        }
    }

    @Override
    public final void onDrawerStateChanged(int i) {
        if (delegate != null && lastState != i) {
            lastState = i;
            delegate.onDrawerStateChanged(i);
        }
    }
}
