/*
 * A list of RetailMarker items that quietly rejects items it already contains. It also rejects any
 * ConfigFlag item whose isEnabled is false. The add and addAll overrides all decide through
 * isAccepted; the bulk forms first copy the accepted items through filterValid. Each check calls
 * contains, so every insertion takes time linear in the list size.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.ele.newretail.common.RetailMarker;

/**
 * 只接受未包含且可用元素的列表
 */
public class FilterList<T extends RetailMarker> extends ArrayList<T> {
    private static transient IpChange $ipChange;

    @Override
    public boolean add(T object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14385")) {
            return (Boolean) change.ipc$dispatch("14385", new Object[]{this, object});
        }
        if (isAccepted(object)) {
            return super.add(object);
        }
        return false;
    }

    @Override
    public void add(int index, T object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14393")) {
            change.ipc$dispatch("14393", new Object[]{this, Integer.valueOf(index), object});
            return;
        }
        if (isAccepted(object)) {
            super.add(index, object);
        }
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14404")) {
            return (Boolean) change.ipc$dispatch("14404", new Object[]{this, collection});
        }
        // The ArrayList addAll returns false when no item survives the filtering.
        return super.addAll(filterValid(collection));
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14433")) {
            return (Boolean) change.ipc$dispatch("14433", new Object[]{this, Integer.valueOf(location), collection});
        }
        return super.addAll(location, filterValid(collection));
    }

    private Collection<? extends T> filterValid(Collection<? extends T> collection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14455")) {
            return (Collection) change.ipc$dispatch("14455", new Object[]{this, collection});
        }
        // Candidates are checked only against items already in this list, not against earlier
        // candidates in the same batch, so two equal new items in one collection are both kept.
        Collection<T> result = new ArrayList<>();
        for (T object : collection) {
            if (isAccepted(object)) {
                result.add(object);
            }
        }
        return result;
    }

    private boolean isAccepted(T object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14442")) {
            return ((Boolean) change.ipc$dispatch("14442", new Object[]{this, object})).booleanValue();
        }
        // contains compares with equals, so any equal object counts as a duplicate, not only the
        // same instance.
        boolean isValid = !contains(object);
        if (object instanceof ConfigFlag) {
            // The non-short-circuit & still calls isEnabled when the item is a duplicate.
            return isValid & ((ConfigFlag) object).isEnabled();
        }
        return isValid;
    }

    public List<T> toArrayList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14463")) {
            return (List) change.ipc$dispatch("14463", new Object[]{this});
        }
        // Copies into a plain ArrayList, so later adds to the copy are not filtered.
        List<T> list = new ArrayList<>();
        for (T t : this) {
            list.add(t);
        }
        return list;
    }
}
