package com.taobao.android.weex_uikit.ui;

/**
 * A group of a node's values that is kept in more than one copy, e.g. one built in the background
 * and one used on the main thread, and brought in line by copying one into the other.
 */
public abstract class NodeProperty<T extends NodeProperty> {

    /** Takes over all values of the source. */
    public abstract void copyFrom(T source);
}
