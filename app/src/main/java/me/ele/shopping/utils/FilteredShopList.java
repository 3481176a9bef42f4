/*
 * Provides an ArrayList that quietly drops items on insertion. All four add and addAll overrides
 * pass items through isAddable, so items equal to one already present, and FilterableItem
 * instances reporting unavailable, are left out. Single adds return false or do nothing on
 * rejection. Bulk adds first build a filtered copy through filterAddable and insert that. Other
 * ArrayList mutators such as set are not overridden and so bypass the filter.
 */
package me.ele.shopping.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FilteredShopList<T extends AdapterItem> extends ArrayList<T> {
    private static transient IpChange $ipChange;

    @Override
    public boolean add(T object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39265")) {
            return (Boolean) change.ipc$dispatch("39265", new Object[]{this, object});
        } else if (isAddable(object)) {
            return super.add(object);
        } else {
            return false;
        }
    }

    @Override
    public void add(int index, T object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39276")) {
            change.ipc$dispatch("39276", new Object[]{this, index, object});
        } else if (isAddable(object)) {
            // A rejected item is dropped without any signal because this overload returns void;
            // the index is range-checked by ArrayList only when the item passes.
            super.add(index, object);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39290")) {
            return (Boolean) change.ipc$dispatch("39290", new Object[]{this, collection});
        }
        // Returns false when filtering removes every item, since the filtered collection is then
        // empty.
        return super.addAll(filterAddable(collection));
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39302")) {
            return (Boolean) change.ipc$dispatch("39302", new Object[]{this, index, collection});
        }
        // ArrayList checks the index before inserting, so an out-of-range index throws even when
        // nothing survives filtering.
        return super.addAll(index, filterAddable(collection));
    }

    private Collection<? extends T> filterAddable(Collection<? extends T> shops) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39324")) {
            return (Collection) change.ipc$dispatch("39324", new Object[]{this, shops});
        }
        Collection<T> shops1 = new ArrayList<>();
        // contains checks only the items already in this list, not earlier items of the same
        // batch. For example, addAll([a, a]) on an empty list adds both.
        for (T t : shops) {
            if (isAddable(t)) {
                shops1.add(t);
            }
        }
        return shops1;
    }

    // An item is addable when it is not yet in the list and, if filterable, reports itself available.
    private boolean isAddable(T object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39315")) {
            return (Boolean) change.ipc$dispatch("39315", new Object[]{this, object});
        }
        // contains compares with equals. A null object passes once, because it is not a
        // FilterableItem and is rejected only after a null is already stored.
        boolean available = !contains(object);
        if (object instanceof FilterableItem) {
            // The non-short-circuit & calls isAvailable even when the item is already contained.
            return available & ((FilterableItem) object).isAvailable();
        }
        return available;
    }

    /**
     * Returns a plain ArrayList holding the same element references, in the same order and without
     * the filtering behaviour; changing it does not affect this list.
     */
    public List<T> toArrayList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39335")) {
            return (List) change.ipc$dispatch("39335", new Object[]{this});
        }
        ArrayList<T> list = new ArrayList<>();
        for (T t : this) {
            list.add(t);
        }
        return list;
    }
}
