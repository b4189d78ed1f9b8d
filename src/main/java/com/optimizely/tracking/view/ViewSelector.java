package com.optimizely.tracking.view;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.listeners.ViewHierarchy;
import com.optimizely.data.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Resolves selectors to views of the foreground activity and builds selectors for views. A
 * selector is either a bare ID (a numeric view ID or a cached ID path) or
 * "ActivitySimpleName@path", e.g. "MainActivity@root>LinearLayout>TextView:nth-of-type(2)".
 */
public final class ViewSelector {
    private final char separator = '@';
    private final OptimizelyViewModule viewModule;
    private final Optimizely optimizely;
    public final int tagKey;
    /**
     * Simple names are cached per class, one entry for each distinct class seen.
     */
    private final Map<Class, String> classNames = new HashMap<Class, String>();
    /**
     * Parsed paths are keyed by CSS text and never evicted, so each distinct path is parsed once.
     */
    private final Map<String, List<SelectorStep>> selectorCache = new HashMap<String, List<SelectorStep>>();

    public ViewSelector(Optimizely optimizely, OptimizelyViewModule viewModule) {
        this.optimizely = optimizely;
        this.viewModule = viewModule;
        // Setting the top byte gives a key that View.setTag(int, Object) accepts as an app
        // resource ID; e.g. a hash of 0x12345678 gives 0xff345678.
        this.tagKey = optimizely.hashCode() | 0xff000000;
    }

    //====================================================================================================
    //                                        Select Methods
    //====================================================================================================

    public final List<View> select(String selector) {
        List<View> result = new ArrayList<>();

        // If we have nothing to match against, return an empty list
        if (selector == null) {
            return result;
        }

        Activity activity = viewModule.getForegroundActivity();
        // If we have no activity in the foreground, return an empty list
        if (activity == null) {
            return result;
        }

        int separatorIndex = selector.indexOf(separator);
        if (separatorIndex == -1) {
            // The selector has no activity identifier, so it might match either a
            // view ID or a CSS path.
            // Collect matches from both methods.
            result.addAll(findViewsById(selector));
            result.addAll(findViewsByPath(selector));
            return result;
        }

        // The selector has an activity identifier, so it will only match a CSS path.
        String[] split = splitSelector(selector);
        if (split == null || !matchesActivity(activity, split)) {
            // The identifier doesn't match the current activity
            return result;
        }

        String cssSelector = split[1];
        // The cache is filled on first use of a path, shared with matches().
        if (!selectorCache.containsKey(cssSelector)) {
            selectorCache.put(cssSelector, SelectorParser.parse(cssSelector));
        }

        List<SelectorStep> parsed = selectorCache.get(cssSelector);
        if (parsed == null) {
            // Parsing failed
            return result;
        }

        // Try to find the root of the CSS path's match set.
        // If the first step is resolvable (e.g. an ID selector), we'll try to
        // find a specific match for the first step to use as our root.
        View matchRoot = null;
        SelectorStep firstStep = parsed.get(0);
        if (firstStep == null || !firstStep.isResolvable()) {
            // There's nothing we can resolve; start at the app root
            matchRoot = ViewHierarchy.getRootView(activity);
        } else if (13 == firstStep.type) {
            // There's an ID at the start of this selector; find views matching that ID
            List<View> starters = findViewsByPath(firstStep.getIdValue());
            // Only a unique ID match becomes the root. With zero or several matches matchRoot
            // stays null, and collectMatches then finds nothing. The full step list, first step
            // included, is matched starting at matchRoot.
            if (starters.size() == 1) {
                matchRoot = starters.get(0);
            }
        } else if ("content".equals(firstStep.value)) {
            // User selected the decor content view
            matchRoot = activity.findViewById(android.R.id.content);
        } else if ("root".equals(firstStep.value)) {
            // User selected the root view
            matchRoot = ViewHierarchy.getRootView(activity);
        }

        // Search for the rest of the path in earnest
        collectMatches(parsed, null, matchRoot, result);
        return result;
    }

    /**
     * Try to find a view hierarchy matching the given CSS path and adding to the given result collection
     * @param steps CSS path to match
     * @param parent If the given view is a child of some parent, it will be provided here
     * @param view View to try to match
     * @param result Results list to add to
     */
    private void collectMatches(List<SelectorStep> steps, ViewGroup parent, View view, List<View> result) {
        // Steps are consumed front to back on one view until a child outlet, which hands the rest
        // of the path to every child. Recursion depth grows with the number of outlets. A path
        // ending in an outlet adds nothing, and null steps are skipped.
        while (!steps.isEmpty() && view != null) {
            // Pull a step off the head of the list while retaining the tail
            SelectorStep head = steps.get(0);
            // subList is a view of steps, so no list is copied per step.
            List<SelectorStep> tail = steps.subList(1, steps.size());

            if (head == null) {
                steps = tail;
                continue;
            }

            // A child outlet: try the tail against every child of this group
            if (head.type == 2 && view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collectMatches(tail, group, group.getChildAt(i), result);
                }
                // The children handle the remaining steps, so this view is done.
                break;
            }

            if (!head.matches(parent, view, this)) {
                // If the head doesn't match, no tail would either
                break;
            }

            // If the head matches and it's the end of the collection, we've reached a result
            if (steps.size() == 1) {
                result.add(view);
                break;
            }

            // Head is not at the end of the collection and it matches, so maybe the tail will too
            steps = tail;
        }
    }

    /**
     * Only numeric selectors can match here; any other text gives an empty list. At most one view
     * is returned.
     */
    private List<View> findViewsById(String selector) {
        try {
            int id = Integer.parseInt(selector);
            Activity activity = viewModule.getForegroundActivity();
            if (activity != null) {
                View match = activity.findViewById(id);
                if (match != null) {
                    return Collections.singletonList(match);
                }
            }
        } catch (NumberFormatException e) { }
        return Collections.emptyList();
    }

    // Finds the views of the foreground activity whose cached ID equals the given one
    private List<View> findViewsByPath(String idPath) {
        List<View> result = new ArrayList<>();
        Activity activity = viewModule.getForegroundActivity();
        if (idPath == null || activity == null) {
            return result;
        }

        View root = ViewHierarchy.getRootView(activity);
        if (root == null) {
            return result;
        }

        // Compares the cached ID of each view that getChildViews returns, so the cost grows with
        // the hierarchy.
        for (View view : ViewHierarchy.getChildViews(root)) {
            if (idPath.equals(getCachedId(view))) {
                result.add(view);
            }
        }
        return result;
    }

    //====================================================================================================
    //                                        Match Methods
    //====================================================================================================

    public final boolean matches(View view, String selector) {
        if (view == null || selector == null) {
            return false;
        }

        Activity activity = viewModule.getForegroundActivity();

        int separatorIndex = selector.indexOf(separator);
        if (separatorIndex == -1) {
            if (selector.equals(getCachedId(view))) {
                return true;
            }

            try {
                int id = Integer.parseInt(selector);
                return view.getId() == id;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        String[] split = splitSelector(selector);
        if (activity == null || split == null || !matchesActivity(activity, split)) {
            return false;
        }

        String cssSelector = split[1];
        if (!selectorCache.containsKey(cssSelector)) {
            selectorCache.put(cssSelector, SelectorParser.parse(cssSelector));
        }

        List<SelectorStep> parsed = selectorCache.get(cssSelector);
        return parsed != null && matchesSteps(parsed, view);
    }

    // Matches the steps from the last one backwards, walking up the view's parents
    private boolean matchesSteps(List<SelectorStep> steps, View view) {
        while (!steps.isEmpty()) {
            if (view == null) {
                return false;
            }

            SelectorStep tail = steps.get(steps.size() - 1);
            List<SelectorStep> init = steps.subList(0, steps.size() - 1);
            ViewParent parent = view.getParent();
            View parentView = parent instanceof View ? (View) parent : null;

            if (tail == null) {
                steps = init;
                continue;
            }

            // Only a ViewGroup parent satisfies an outlet here; otherwise the outlet step goes to
            // matches() itself.
            if (tail.type == 2 && parentView instanceof ViewGroup) {
                view = parentView;
                steps = init;
                continue;
            }

            // Once one step remains, higher ancestors are not checked, so a path need not reach
            // the root.
            return tail.matches(parentView, view, this) && (steps.size() == 1 || matchesSteps(init, view));
        }
        return view == null;
    }

    //====================================================================================================
    //                                Selector Helper Methods
    //====================================================================================================

    public final String getSelector(View view) {
        if (view == null) {
            return null;
        }

        String id = getCachedId(view);
        if (id != null) {
            return id;
        }

        String match = getCachedSelector(view);
        if (match != null) {
            return match;
        }

        Activity activity = viewModule.getForegroundActivity();
        if (activity == null) {
            return null;
        }

        String className = getClassName(activity);
        View rootView = ViewHierarchy.getRootView(activity);
        if (rootView == null) {
            return null;
        }

        if (rootView.equals(view)) {
            match = String.format("%s%s%s", className, Character.valueOf(separator), "root");
            setCachedSelector(view, match);
            return match;
        }

        if (view.getId() == android.R.id.content) {
            match = String.format("%s%s%s", className, Character.valueOf(separator), "content");
            setCachedSelector(view, match);
            return match;
        }

        LinkedList<SelectorStep> parts = new LinkedList<>();

        // Build a selector path to this child view
        ViewParent parent = view.getParent();
        if (parent == null && view != rootView) {
            // If parent is null and rootView wasn't matched, this view is inflating or being deflated.
            return null;
        }

        boolean cacheMe = true;
        View child = view;
        // Parts are pushed to the front while walking up, so the finished list reads from top to
        // view. A second TextView of its type in a LinearLayout directly under the root gives
        // "root>LinearLayout>TextView:nth-of-type(2)".
        while (parent != null && parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            View next = parentGroup;

            // Not all inherited ViewGroups work with CSS paths. Keep track of the paths
            // generated through that parent, so we don't try to cache the selector later.
            if (!(parentGroup instanceof AdapterView) && !(parentGroup instanceof ViewPager)) {
                if (!SelectorStep.isUniqueChild(parentGroup, child)) {
                    // The target child's complete signature is not unique in its parent, so we
                    // have to check its positional uniqueness ourselves and add a pseudoselector
                    int index = SelectorStep.nthOfTypeIndex(parentGroup, child);
                    SelectorStep step = new SelectorStep(144, String.format(":nth-of-type(%d)", Integer.valueOf(index)));
                    parts.push(step);
                }
            } else {
                // Paths through these parents are still returned, but never cached on the view.
                cacheMe = false;
            }

            // Add a type selector for the current child view
            String childType = getClassName(child);
            parts.push(new SelectorStep(1, childType));

            // Add a child outlet selector
            parts.push(new SelectorStep(2, ">"));

            // A cached selector already carries the "Activity@" prefix, so the class name is not
            // added again.
            if (getCachedSelector(parentGroup) != null) {
                // If the parentGroup already has a cached path, we can shortcut to it and stop here
                match = getCachedSelector(parentGroup) + SelectorParser.join(parts);
                if (cacheMe) {
                    setCachedSelector(view, match);
                }
                return match;
            }

            String parentPathId = getCachedId(parentGroup);
            if (parentPathId != null) {
                // If parent has a unique ID path, we can start our path there
                if (findViewsByPath(parentPathId).size() == 1) {
                    // For example, the ID path "header" gives the step "#header".
                    SelectorStep idPart = new SelectorStep(13, String.format("%c%s", Character.valueOf('#'), parentPathId));
                    parts.push(idPart);
                    break;
                }

                // Shared by several views, so the path goes on up past this parent
                parent = parentGroup.getParent();
            } else {
                if (parentGroup.getId() == android.R.id.content) {
                    // If the parent is the decor content view, that's the top of our path.
                    SelectorStep contentPart = new SelectorStep(9, "content");
                    parts.push(contentPart);
                    break;
                }

                if (parentGroup.equals(rootView) || parentGroup.getParent() == null) {
                    // We've gone all the way up without finding a match; begin the path at the root.
                    SelectorStep rootPart = new SelectorStep(9, "root");
                    parts.push(rootPart);
                    break;
                }

                parent = parentGroup.getParent();
            }

            // prepare for next iteration
            child = next;
        }

        // final newly-generated selector
        match = String.format("%s%s%s", className, separator, SelectorParser.join(parts));

        // only cache if didn't encounter any unsupported parents
        if (cacheMe) {
            setCachedSelector(view, match);
        }

        return match;
    }

    /**
     * Returns the simple name, cached per class; anonymous classes give an empty string.
     */
    public final String getClassName(Object obj) {
        Class cls = obj.getClass();

        if (cls == null) {
            return "null";
        }

        if (!classNames.containsKey(cls)) {
            classNames.put(cls, cls.getSimpleName());
        }

        return classNames.get(cls);
    }

    //====================================================================================================
    //                                        Selector Helpers
    //====================================================================================================

    public static String[] splitSelector(String selector) {
        // Splits at the first '@' only, so "Main@a@b" gives "Main" and "a@b". Returns null when
        // there is no '@'.
        int separatorIndex = selector.indexOf('@');
        if (separatorIndex == -1) {
            return null;
        }
        String[] split = new String[2];
        split[0] = selector.substring(0, separatorIndex);
        split[1] = selector.substring(separatorIndex + 1);
        return split;
    }

    public final boolean matchesActivity(Activity activity, String[] selectorSplit) {
        // The activity part is normalized before it is compared with the activity's simple name.
        String activityName = DeviceInfo.normalize(selectorSplit[0]);
        return activityName.equals(getClassName(activity));
    }

    public final void setCachedSelector(View view, String cssPath) {
        if (view == null) {
            return;
        }

        // One tag per view holds both the cached selector and the ID, created on first write.
        if (view.getTag(tagKey) == null) {
            view.setTag(tagKey, new ViewSelectorTag());
        }

        ((ViewSelectorTag) view.getTag(tagKey)).selector = cssPath;
    }

    private String getCachedSelector(View view) {
        if (view == null) {
            return null;
        }

        // Anything stored under tagKey is expected to be a ViewSelectorTag; other objects would
        // fail the cast.
        Object tag = view.getTag(tagKey);
        if (tag != null) {
            return ((ViewSelectorTag) tag).selector;
        }
        return null;
    }

    private String getCachedId(View view) {
        if (view == null) {
            return null;
        }

        Object tag = view.getTag(tagKey);
        if (tag != null) {
            return ((ViewSelectorTag) tag).id;
        }
        return null;
    }
}
