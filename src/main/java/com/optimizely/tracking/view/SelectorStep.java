package com.optimizely.tracking.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One part of a CSS-like view selector, as SelectorParser reads it and ViewSelector writes it:
 * 1 a class name, 2 the child outlet ">", 9 the leading part ("root", "content" or a class name),
 * 13 an ID path "#id", 128 a pseudo-selector and 144 a positional ":nth-of-type(n)".
 */
public final class SelectorStep {
    private static final Pattern NTH_OF_TYPE = Pattern.compile(":nth-of-type\\((\\d+)\\)");

    public int type;
    public String value;

    public SelectorStep(int type, String value) {
        this.type = type;
        this.value = value;
    }

    /** Types 9 and 13 can be looked up on their own to root a match. */
    public boolean isResolvable() {
        return (type & 8) != 0;
    }

    public String getIdValue() {
        return value.startsWith("#") ? value.substring(1) : value;
    }

    /**
     * Whether this step holds for the view under the given parent. Outlets are walked by
     * ViewSelector itself; one that reaches here has no group to step through.
     */
    public boolean matches(View parent, View view, ViewSelector selector) {
        switch (type) {
            case 1:
                return selector.getClassName(view).equals(value);
            case 9:
                if ("root".equals(value)) {
                    return !(view.getParent() instanceof View);
                } else if ("content".equals(value)) {
                    return view.getId() == android.R.id.content;
                }
                return value.isEmpty() || selector.getClassName(view).equals(value);
            case 13:
                Object tag = view.getTag(selector.tagKey);
                return tag instanceof ViewSelectorTag && getIdValue().equals(((ViewSelectorTag) tag).id);
            case 144:
                Matcher nth = NTH_OF_TYPE.matcher(value);
                return nth.matches() && parent instanceof ViewGroup
                        && nthOfTypeIndex((ViewGroup) parent, view) == Integer.parseInt(nth.group(1));
            default:
                return false;
        }
    }

    /** True when no other child of the parent has the child's class name. */
    public static boolean isUniqueChild(ViewGroup parent, View child) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View other = parent.getChildAt(i);
            if (other != child && other.getClass().getSimpleName().equals(child.getClass().getSimpleName())) {
                return false;
            }
        }
        return true;
    }

    /** The child's 1-based position among the parent's children of its class name. */
    public static int nthOfTypeIndex(ViewGroup parent, View child) {
        int index = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View other = parent.getChildAt(i);
            if (other.getClass().getSimpleName().equals(child.getClass().getSimpleName())) {
                index++;
            }
            if (other == child) {
                break;
            }
        }
        return index;
    }
}
