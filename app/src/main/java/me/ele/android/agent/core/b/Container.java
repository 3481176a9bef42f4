/*
 * Keeps an ordered list of child nodes, and sets or clears each child's parent link in insert,
 * insertAll, removeAt and remove.
 */
package me.ele.android.agent.core.b;

import java.util.ArrayList;
import java.util.Collection;

public class Container<T extends Node2> extends Node2 {

    protected ArrayList<T> children = new ArrayList<>();

    public void add(T child) {
        children.add(children.size(), child);
    }

    public void insert(int index, T child) {
        // Out-of-range indexes are clamped: with 3 children, 10 appends at 3 and -2 inserts at 0.
        if (index < 0) {
            index = 0;
        } else if (index > children.size()) {
            index = children.size();
        }

        child.parent = this;

        children.add(index, child);
    }

    public boolean insertAll(int index, Collection<T> collection) {
        if (index < 0) {
            index = 0;
        } else if (index > children.size()) {
            index = children.size();
        }

        for (T item : collection) {
            item.parent = this;
        }

        // Returns false for an empty collection, since nothing was added.
        return children.addAll(index, collection);
    }

    public T removeAt(int index) {

        if (index < 0 || index >= children.size()) {
            return null;
        }

        T removed = children.remove(index);
        removed.parent = null;

        return removed;
    }

    public boolean remove(T child) {

        // The parent is cleared only if it points here; the return value says whether an equal
        // child was found.
        if (child.parent == this) {
            child.parent = null;
        }

        return children.remove(child);
    }
}
