/*
 * Extends ArrayList so that each add and addAll skips items equal, by equals, to an element
 * already present. Because contains scans the list, each add takes time linear in its size.
 */
package me.ele.component.magex.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 不加入已包含元素（按 equals 判断）的 ArrayList
 */
public class FilterableItemList<T extends FilterableItem> extends ArrayList<T> {


    @Override
    public boolean add(T e) {
        if (isUnique(e)) {
            return super.add(e);
        }
        return false;
    }

    @Override
    public void add(int index, T element) {
        // A duplicate is dropped silently, since this overload returns nothing.
        if (isUnique(element)) {
            super.add(index, element);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        return super.addAll(filterUnique(c));
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        return super.addAll(index, filterUnique(c));
    }

    /**
     * Checks each candidate only against elements already in the list, not against others in the
     * same batch.
     */
    private Collection<? extends T> filterUnique(Collection<? extends T> c) {
        Collection<T> unique = new ArrayList<>();

        for (T item : c) {
            if (isUnique(item)) {
                unique.add(item);
            }
        }

        return unique;
    }

    private boolean isUnique(T item) {
        return !contains(item);
    }


    /**
     * Returns a plain ArrayList copy without the filtering behavior.
     */
    public List<T> toArrayList() {
        List<T> objects = new ArrayList<T>();
        for (T foodIdListItem : this) {
            objects.add(foodIdListItem);
        }
        return objects;
    }
}
