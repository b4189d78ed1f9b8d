/*
 * Relative layout that is itself Checkable, for example as a list row, and copies its checked
 * state into every Checkable view nested inside it. onFinishInflate walks the whole inflated
 * subtree once and stores those views. setChecked and toggle then forward to that stored list.
 */
package se.syrenor.itinerary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    private boolean checked;
    /**
     * Filled only in onFinishInflate, so children added later in code are not forwarded to.
     */
    private List<Checkable> checkables;

    public CheckableRelativeLayout(Context context, int defStyle) {
        super(context);
        checkables = new ArrayList<Checkable>(1);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkables = new ArrayList<Checkable>(1);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        checkables = new ArrayList<Checkable>(1);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean set) {
        checked = set;
        for (Checkable checkable : checkables) {
            checkable.setChecked(set);
        }
    }

    @Override
    public void toggle() {
        checked = !checked;
        for (Checkable c : checkables) {
            // Each child flips its own state, so a child matches checked after a toggle only if it
            // matched before.
            c.toggle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int childCount = this.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            collectCheckables(this.getChildAt(i));
        }
    }

    private void collectCheckables(View v) {
        // The check runs before the recursion, so a view that is both Checkable and a ViewGroup is
        // stored and its children are searched too.
        if (v instanceof Checkable) {
            checkables.add((Checkable)v);
        }
        if (v instanceof ViewGroup) {
            final ViewGroup vg = (ViewGroup)v;
            final int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                collectCheckables(vg.getChildAt(i));
            }
        }
    }
}
