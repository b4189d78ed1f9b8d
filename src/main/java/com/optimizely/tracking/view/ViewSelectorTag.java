/*
 * Holds a view's cached selector and ID, stored as its tag.
 */
package com.optimizely.tracking.view;

public final class ViewSelectorTag {

    String selector;
    public String id;

    public ViewSelectorTag() { }

}
